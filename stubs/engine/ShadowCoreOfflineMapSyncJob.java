// Engine stand-in for the natives of CoreOfflineMapSyncJob: an OfflineModel.Sync job, which syncs its replicas
// itself (it runs no sub-jobs); once ended, it is its own result.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapSyncJob.class)
public class ShadowCoreOfflineMapSyncJob {

  @Implementation
  protected static long nativeGetSubjobs(long handle) {
    return Handles.put(new java.util.ArrayList<Object>());
  }

  @Implementation
  protected static long nativeGetResult(long handle) {
    OfflineModel.Sync sync = Handles.get(handle);
    synchronized (sync) {
      return sync.status == JobModel.SUCCEEDED || sync.status == JobModel.FAILED ? Handles.put(sync) : 0;
    }
  }
}
