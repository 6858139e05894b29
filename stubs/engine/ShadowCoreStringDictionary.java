// Engine stand-in for the natives of CoreStringDictionary: a Map of strings behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import java.util.ArrayList;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreStringDictionary.class)
public class ShadowCoreStringDictionary {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetKeys(long handle) {
    return Handles.put(new ArrayList<Object>(Handles.<Map<String, String>>get(handle).keySet()));
  }

  @Implementation
  protected static byte[] nativeAt(long handle, String key) {
    return ShadowCoreItem.bytes(Handles.<Map<String, String>>get(handle).get(key));
  }
}
