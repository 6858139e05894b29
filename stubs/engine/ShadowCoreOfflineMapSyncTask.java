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
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
