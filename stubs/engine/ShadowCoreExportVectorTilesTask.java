// Engine stand-in for the natives of CoreExportVectorTilesTask: a VectorTileModel.Task, which is also its source
// info; its export jobs are VectorTileModel.Export jobs.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreExportVectorTilesTask.class)
public class ShadowCoreExportVectorTilesTask {

  private static VectorTileModel.Task task(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreateWithURL(String url) {
    return Handles.put(new VectorTileModel.Task(url, null));
  }

  @Implementation
  protected static long nativeCreateWithPortalItem(long portalItem) {
    return Handles.put(new VectorTileModel.Task(null, Handles.get(portalItem)));
  }

  @Implementation
  protected static byte[] nativeGetURI(long handle) {
    return ShadowCoreItem.bytes(task(handle).url);
  }

  @Implementation
  protected static long nativeGetPortalItem(long handle) {
    return Handles.put(task(handle).item);
  }

  @Implementation
  protected static long nativeGetVectorTileSourceInfo(long handle) {
    return task(handle).service != null ? Handles.put(task(handle)) : 0;
  }

  @Implementation
  protected static boolean nativeGetHasStyleResources(long handle) {
    return task(handle).style != null;
  }

  @Implementation
  protected static long nativeCreateDefaultExportVectorTilesParameters(long handle, long areaOfInterest,
      double maxScale) {
    VectorTileModel.Task task = task(handle);
    GeometryModel.Shape area = Handles.get(areaOfInterest);
    return ShadowCoreTask.start(() -> {
      task.loadAndWait();
      return task.defaults(area, maxScale);
    });
  }

  @Implementation
  protected static long nativeExportVectorTiles(long handle, long parameters, String vectorTileCachePath,
      String itemResourceCachePath) {
    return Handles.put(new VectorTileModel.Export(task(handle).url, Handles.get(parameters), vectorTileCachePath,
        itemResourceCachePath));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
