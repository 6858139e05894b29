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
  protected static void nativeCancelLoad(long handle) {
    LoadableModel.cancelLoad(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeDestroyElevationSourceDoneLoadingCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyElevationSourceLoadStatusChangedCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyElevationSourceRequestRequiredCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static long nativeGetLoadError(long handle) {
    return LoadableModel.getLoadError(handle);
  }

  @Implementation
  protected static int nativeGetLoadStatus(long handle) {
    return LoadableModel.getLoadStatus(handle);
  }

  @Implementation
  protected static void nativeLoad(long handle) {
    LoadableModel.load(handle);
  }

  @Implementation
  protected static void nativeRetryLoad(long handle) {
    LoadableModel.retryLoad(handle);
  }

  @Implementation
  protected static long nativeSetDoneLoadingCallback(long handle, Object obj) {
    return LoadableModel.setDoneLoadingCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetLoadStatusChangedCallback(long handle, Object obj) {
    return LoadableModel.setLoadStatusChangedCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetRequestRequiredCallback(long handle, Object obj) {
    return LoadableModel.setRequestRequiredCallback(handle, obj);
  }
}
