// Engine stand-in for the natives of CoreExportVectorTilesJob: a VectorTileModel.Export; once it has succeeded, it
// is its own result.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreExportVectorTilesJob.class)
public class ShadowCoreExportVectorTilesJob {

  private static VectorTileModel.Export job(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeGetResult(long handle) {
    synchronized (job(handle)) {
      return job(handle).status == JobModel.SUCCEEDED ? Handles.put(job(handle)) : 0;
    }
  }

  @Implementation
  protected static byte[] nativeGetVectorTileCachePath(long handle) {
    return ShadowCoreItem.bytes(job(handle).vtpkPath);
  }

  @Implementation
  protected static byte[] nativeGetItemResourceCachePath(long handle) {
    return ShadowCoreItem.bytes(job(handle).resourcePath);
  }

  @Implementation
  protected static long nativeGetParameters(long handle) {
    return Handles.put(job(handle).params);
  }
}
