// Engine stand-in for the natives of CoreByteArray: a byte[] behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreByteArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreByteArray.class)
public class ShadowCoreByteArray {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetBytes(long handle) {
    return Handles.<byte[]>get(handle).clone();
  }
}
