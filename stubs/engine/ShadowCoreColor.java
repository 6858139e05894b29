// Engine stand-in for the natives of CoreColor: a colour is its ARGB int (an Integer behind the handle).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreColor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreColor.class)
public class ShadowCoreColor {

  @Implementation
  protected static long nativeCreate(int argb) {
    return Handles.put(argb);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetARGB(long handle) {
    return Handles.<Integer>get(handle);
  }
}
