// Engine stand-in for the natives of CoreExportVectorTilesResult: the succeeded VectorTileModel.Export; its caches
// are their paths.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreExportVectorTilesResult.class)
public class ShadowCoreExportVectorTilesResult {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetVectorTileCache(long handle) {
    return Handles.put(Handles.<VectorTileModel.Export>get(handle).vtpkPath);
  }

  @Implementation
  protected static long nativeGetItemResourceCache(long handle) {
    return Handles.put(Handles.<VectorTileModel.Export>get(handle).resourcePath);
  }
}
