// Engine stand-in for the natives of CoreOfflineMapSyncResult: an ended OfflineModel.Sync: its layers' results (it syncs no standalone tables).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapSyncResult.class)
public class ShadowCoreOfflineMapSyncResult {

  private static OfflineModel.Sync model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static boolean nativeHasErrors(long handle) {
    return model(handle).results.stream().anyMatch(r -> !((OfflineModel.LayerResult) r).editErrors.isEmpty());
  }

  @Implementation
  protected static long nativeGetLayerResults(long handle) {
    return Handles.put(model(handle).results);
  }

  @Implementation
  protected static long nativeGetTableResults(long handle) {
    return Handles.put(new java.util.HashMap<String, Object>());
  }
}
