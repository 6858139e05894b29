// Engine stand-in for the natives of CoreTileInfo: a LayerModel.TileInfo keeping the values it was made with; its
// levels of detail are a copy of the given vector.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreTileInfo;
import engine.LayerModel.TileInfo;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreTileInfo.class)
public class ShadowCoreTileInfo {

  @Implementation
  protected static long nativeCreate(int dpi, int format, long levelsOfDetail, long origin, long spatialReference,
      int tileHeight, int tileWidth) {
    List<Object> levels = Handles.get(levelsOfDetail);
    return Handles.put(new TileInfo(dpi, format, new ArrayList<>(levels), Handles.get(origin),
        Handles.get(spatialReference), tileHeight, tileWidth));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetDpi(long handle) {
    return Handles.<TileInfo>get(handle).dpi;
  }

  @Implementation
  protected static long nativeGetLevelsOfDetail(long handle) {
    return Handles.put(Handles.<TileInfo>get(handle).levels);
  }

  @Implementation
  protected static long nativeGetOrigin(long handle) {
    return Handles.put(Handles.<TileInfo>get(handle).origin);
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(Handles.<TileInfo>get(handle).sr);
  }

  @Implementation
  protected static int nativeGetTileHeight(long handle) {
    return Handles.<TileInfo>get(handle).tileHeight;
  }

  @Implementation
  protected static int nativeGetTileWidth(long handle) {
    return Handles.<TileInfo>get(handle).tileWidth;
  }

  @Implementation
  protected static int nativeGetFormat(long handle) {
    return Handles.<TileInfo>get(handle).format;
  }

  @Implementation
  protected static float nativeGetCompressionQuality(long handle) {
    return 0;
  }
}
