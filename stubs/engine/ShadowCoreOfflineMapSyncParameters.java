// Engine stand-in for the natives of CoreOfflineMapSyncParameters: an OfflineModel.SyncParams.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncParameters;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapSyncParameters.class)
public class ShadowCoreOfflineMapSyncParameters {

  private static OfflineModel.SyncParams model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new OfflineModel.SyncParams());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static boolean nativeGetIsRollbackOnFailure(long handle) {
    return model(handle).rollbackOnFailure;
  }

  @Implementation
  protected static void nativeSetRollbackOnFailure(long handle, boolean rollbackOnFailure) {
    model(handle).rollbackOnFailure = rollbackOnFailure;
  }

  @Implementation
  protected static int nativeGetSyncDirection(long handle) {
    return model(handle).direction;
  }

  @Implementation
  protected static void nativeSetSyncDirection(long handle, int syncDirection) {
    model(handle).direction = syncDirection;
  }
}
