// Engine stand-in for the natives of CoreOfflineMapTask: an OfflineModel.Task; its jobs are OfflineModel.Generate jobs.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapTask.class)
public class ShadowCoreOfflineMapTask {

  private static OfflineModel.Task task(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreateWithMap(long map) {
    PackageModel.Map webMap = Handles.get(map);
    return Handles.put(new OfflineModel.Task(webMap, webMap.item instanceof ShadowCorePortalItem.Item
        ? (ShadowCorePortalItem.Item) webMap.item : null));
  }

  @Implementation
  protected static long nativeCreateWithPortalItem(long portalItem) {
    return Handles.put(new OfflineModel.Task(null, Handles.get(portalItem)));
  }

  @Implementation
  protected static long nativeGetMap(long handle) {
    return Handles.put(task(handle).map);
  }

  @Implementation
  protected static long nativeGetPortalItem(long handle) {
    return Handles.put(task(handle).item);
  }

  @Implementation
  protected static long nativeCreateDefaultGenerateParameters(long handle, long areaOfInterest) {
    OfflineModel.Params params = new OfflineModel.Params();
    params.area = Handles.get(areaOfInterest);
    OfflineModel.Task task = task(handle);
    return ShadowCoreTask.start(() -> {
      task.loadAndWait();
      return params;
    });
  }

  @Implementation
  protected static long nativeGetOfflineMapCapabilities(long handle, long parameters) {
    // The parameters argument is ignored in this stub, while the public task works out
    // capabilities for the given parameters.
    return ShadowCoreTask.start(task(handle)::capabilities);
  }

  @Implementation
  protected static long nativeGenerateOfflineMap(long handle, long parameters, String downloadDirectory) {
    // Only the area of the parameters is used here; the public task also applies the other
    // generate settings.
    return Handles.put(new OfflineModel.Generate(task(handle), Handles.<OfflineModel.Params>get(parameters).area, null,
        downloadDirectory));
  }

  @Implementation
  protected static long nativeGetPreplannedMapAreas(long handle) {
    return ShadowCoreTask.start(task(handle)::areas);
  }

  @Implementation
  protected static long nativeDownloadPreplannedOfflineMap(long handle, long area, String downloadDirectory,
      boolean excludeBasemap) {
    // The stub ignores excludeBasemap, while the public task leaves the basemap out of the
    // download when it is true.
    return Handles.put(new OfflineModel.Generate(task(handle), null, Handles.get(area), downloadDirectory));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
