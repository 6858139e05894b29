// Engine stand-in for the natives of CoreLocationToScreenResult: {screen point or null, SceneLocationVisibility value}.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocationToScreenResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocationToScreenResult.class)
public class ShadowCoreLocationToScreenResult {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static double[] nativeGetScreenPoint(long handle) {
    return (double[]) Handles.<Object[]>get(handle)[0];
  }

  @Implementation
  protected static int nativeGetVisibility(long handle) {
    return (Integer) Handles.<Object[]>get(handle)[1];
  }
}
