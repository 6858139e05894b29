// Engine stand-in for the natives of CoreOfflineMapSyncTask: an OfflineModel.SyncTask; its jobs are OfflineModel.Sync jobs.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapSyncTask.class)
public class ShadowCoreOfflineMapSyncTask {

  @Implementation
  protected static long nativeCreate(long map) {
    return Handles.put(new OfflineModel.SyncTask(Handles.get(map)));
  }

  @Implementation
  protected static long nativeGetMap(long handle) {
    return Handles.put(Handles.<OfflineModel.SyncTask>get(handle).map);
  }

  @Implementation
  protected static long nativeSyncOfflineMap(long handle, long parameters) {
    return Handles.put(new OfflineModel.Sync(Handles.get(handle), Handles.get(parameters)));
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
  protected static void nativeDestroyOfflineMapSyncTaskDoneLoadingCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyOfflineMapSyncTaskLoadStatusChangedCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyOfflineMapSyncTaskRequestRequiredCallback(long handle, long callback_handle) {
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
