// Engine stand-in for the natives of CoreDownloadPreplannedOfflineMapJob: an OfflineModel.Generate job of a preplanned area; its offline map once written.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDownloadPreplannedOfflineMapJob.class)
public class ShadowCoreDownloadPreplannedOfflineMapJob {

  @Implementation
  protected static long nativeGetOfflineMap(long handle) {
    return Handles.put(Handles.<OfflineModel.Generate>get(handle).offlineMap);
  }
}
