// Engine stand-in for the natives of CoreDictionary: a java.util.LinkedHashMap of keys to element values.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import java.util.ArrayList;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDictionary.class)
public class ShadowCoreDictionary {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<Map<String, ?>>get(handle).size();
  }

  @Implementation
  protected static long nativeGetKeys(long handle) {
    return Handles.put(new ArrayList<Object>(Handles.<Map<String, ?>>get(handle).keySet()));
  }

  @Implementation
  protected static long nativeAt(long handle, String key) {
    return Handles.put(Handles.<Map<String, ?>>get(handle).get(key));
  }
}
