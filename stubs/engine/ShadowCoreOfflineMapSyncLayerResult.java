// Engine stand-in for the natives of CoreOfflineMapSyncLayerResult: an OfflineModel.LayerResult.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncLayerResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapSyncLayerResult.class)
public class ShadowCoreOfflineMapSyncLayerResult {

  private static OfflineModel.LayerResult model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetLayer(long handle) {
    return Handles.put(model(handle).layer);
  }

  @Implementation
  protected static boolean nativeHasErrors(long handle) {
    return !model(handle).editErrors.isEmpty();
  }

  @Implementation
  protected static long nativeGetEditErrors(long handle) {
    return Handles.put(model(handle).editErrors);
  }

  /** A layer's sync has no error of its own: a sync that fails as a whole fails its job. */
  @Implementation
  protected static long nativeGetError(long handle) {
    return 0;
  }
}
