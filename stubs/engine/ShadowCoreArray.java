// Engine stand-in for the natives of CoreArray: a java.util.List of element values.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArray.class)
public class ShadowCoreArray {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<List<?>>get(handle).size();
  }

  @Implementation
  protected static long nativeAt(long handle, long index) {
    return Handles.put(Handles.<List<?>>get(handle).get((int) index));
  }
}
