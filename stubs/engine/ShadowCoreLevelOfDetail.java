// Engine stand-in for the natives of CoreLevelOfDetail: a LayerModel.Lod.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLevelOfDetail;
import engine.LayerModel.Lod;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLevelOfDetail.class)
public class ShadowCoreLevelOfDetail {

  @Implementation
  protected static long nativeCreateWith(int level, double resolution, double scale) {
    return Handles.put(new Lod(level, resolution, scale));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetLevel(long handle) {
    return Handles.<Lod>get(handle).level;
  }

  @Implementation
  protected static double nativeGetResolution(long handle) {
    return Handles.<Lod>get(handle).resolution;
  }

  @Implementation
  protected static double nativeGetScale(long handle) {
    return Handles.<Lod>get(handle).scale;
  }
}
