// Engine stand-in for the natives of CoreElevationSource: an ElevationModel.Source behind its handle, loading through
// LoadableModel (loading reads its raster files).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreElevationSource.class)
public class ShadowCoreElevationSource {

  /** The engine's source type values (CoreElevationSource.RASTER). */
  private static final int RASTER = 1;

  @Implementation
  protected static int nativeGetSourceType(long handle) {
    return Handles.get(handle) instanceof ElevationModel.Source ? RASTER : 0;
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
