// Engine stand-in for the natives of CoreVectorTileSourceInfo: a loaded VectorTileModel.Task, read from its service
// JSON.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileSourceInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import engine.GeometryModel.SR;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreVectorTileSourceInfo.class)
public class ShadowCoreVectorTileSourceInfo {

  private static JsonObject service(long handle) {
    return Handles.<VectorTileModel.Task>get(handle).service;
  }

  private static SR sr(long handle) {
    return new SR(service(handle).getAsJsonObject("tileInfo").getAsJsonObject("spatialReference").get("wkid")
        .getAsInt());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetUri(long handle) {
    return ShadowCoreItem.bytes(Handles.<VectorTileModel.Task>get(handle).url);
  }

  @Implementation
  protected static double nativeGetMinScale(long handle) {
    return service(handle).get("minScale").getAsDouble();
  }

  @Implementation
  protected static double nativeGetMaxScale(long handle) {
    return service(handle).get("maxScale").getAsDouble();
  }

  @Implementation
  protected static byte[] nativeGetVersion(long handle) {
    return ShadowCoreItem.bytes(service(handle).get("currentVersion").getAsString());
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(service(handle).get("name").getAsString());
  }

  @Implementation
  protected static boolean nativeGetCanExportTiles(long handle) {
    return service(handle).get("exportTilesAllowed").getAsBoolean();
  }

  @Implementation
  protected static byte[] nativeGetDefaultStyleUri(long handle) {
    return ShadowCoreItem.bytes(Handles.<VectorTileModel.Task>get(handle).url + "/"
        + service(handle).get("defaultStyles").getAsString() + "/root.json");
  }

  @Implementation
  protected static long nativeGetDefaultStyle(long handle) {
    return Handles.put(Handles.<VectorTileModel.Task>get(handle).style);
  }

  @Implementation
  protected static long nativeGetInitialExtent(long handle) {
    return Handles.put(ShadowCoreViewpoint.shape(service(handle).get("initialExtent")));
  }

  @Implementation
  protected static long nativeGetFullExtent(long handle) {
    return Handles.put(ShadowCoreViewpoint.shape(service(handle).get("fullExtent")));
  }

  @Implementation
  protected static long nativeGetOrigin(long handle) {
    JsonObject origin = service(handle).getAsJsonObject("tileInfo").getAsJsonObject("origin");
    return Handles.put(GeometryModel.Pt.xy(origin.get("x").getAsDouble(), origin.get("y").getAsDouble(), sr(handle)));
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(sr(handle));
  }

  @Implementation
  protected static long nativeGetLevelsOfDetail(long handle) {
    List<Object> levels = new ArrayList<>();
    for (JsonElement lod : service(handle).getAsJsonObject("tileInfo").getAsJsonArray("lods")) {
      JsonObject level = lod.getAsJsonObject();
      levels.add(new LayerModel.Lod(level.get("level").getAsInt(), level.get("resolution").getAsDouble(),
          level.get("scale").getAsDouble()));
    }
    return Handles.put(levels);
  }
}
