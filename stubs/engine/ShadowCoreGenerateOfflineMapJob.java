// Engine stand-in for the natives of CoreGenerateOfflineMapJob: an OfflineModel.Generate job; its offline map once written.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGenerateOfflineMapJob.class)
public class ShadowCoreGenerateOfflineMapJob {

  @Implementation
  protected static long nativeGetOfflineMap(long handle) {
    return Handles.put(Handles.<OfflineModel.Generate>get(handle).offlineMap);
  }
}
