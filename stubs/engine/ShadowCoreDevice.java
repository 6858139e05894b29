// Engine stand-in for the natives of CoreDevice: a view's drawing device has no state of its own here.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreDevice;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDevice.class)
public class ShadowCoreDevice {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new Object());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
