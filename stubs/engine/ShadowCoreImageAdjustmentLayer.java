// Engine stand-in for the natives of CoreImageAdjustmentLayer: the brightness, contrast and gamma a LayerModel.Tiled
// keeps.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImageAdjustmentLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImageAdjustmentLayer.class)
public class ShadowCoreImageAdjustmentLayer {

  @Implementation
  protected static float nativeGetBrightness(long handle) {
    return Handles.<LayerModel.Tiled>get(handle).brightness;
  }

  @Implementation
  protected static void nativeSetBrightness(long handle, float brightness) {
    Handles.<LayerModel.Tiled>get(handle).brightness = brightness;
  }

  @Implementation
  protected static float nativeGetContrast(long handle) {
    return Handles.<LayerModel.Tiled>get(handle).contrast;
  }

  @Implementation
  protected static void nativeSetContrast(long handle, float contrast) {
    Handles.<LayerModel.Tiled>get(handle).contrast = contrast;
  }

  @Implementation
  protected static float nativeGetGamma(long handle) {
    return Handles.<LayerModel.Tiled>get(handle).gamma;
  }

  @Implementation
  protected static void nativeSetGamma(long handle, float gamma) {
    Handles.<LayerModel.Tiled>get(handle).gamma = gamma;
  }
}
