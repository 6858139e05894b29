// Engine stand-in for the natives of CoreExportVectorTilesParameters: a VectorTileModel.Params.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesParameters;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreExportVectorTilesParameters.class)
public class ShadowCoreExportVectorTilesParameters {

  private static VectorTileModel.Params params(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new VectorTileModel.Params());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetAreaOfInterest(long handle) {
    return Handles.put(params(handle).area);
  }

  @Implementation
  protected static void nativeSetAreaOfInterest(long handle, long areaOfInterest) {
    params(handle).area = Handles.get(areaOfInterest);
  }

  @Implementation
  protected static int nativeGetMaxLevel(long handle) {
    return params(handle).maxLevel;
  }

  @Implementation
  protected static void nativeSetMaxLevel(long handle, int maxLevel) {
    params(handle).maxLevel = maxLevel;
  }
}
