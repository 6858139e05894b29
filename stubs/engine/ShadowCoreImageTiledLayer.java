// Engine stand-in for the natives of CoreImageTiledLayer: a LayerModel.Tiled made from a tiling scheme and a full
// extent, with its no-data tile behaviour.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImageTiledLayer.class)
public class ShadowCoreImageTiledLayer {

  @Implementation
  protected static long nativeCreate(long tileInfo, long fullExtent) {
    return Handles.put(new LayerModel.Tiled(Handles.get(tileInfo), Handles.get(fullExtent)));
  }

  @Implementation
  protected static int nativeGetNoDataTileBehavior(long handle) {
    return Handles.<LayerModel.Tiled>get(handle).noDataTileBehavior;
  }

  @Implementation
  protected static void nativeSetNoDataTileBehavior(long handle, int noDataTileBehavior) {
    Handles.<LayerModel.Tiled>get(handle).noDataTileBehavior = noDataTileBehavior;
  }

  @Implementation
  protected static long nativeGetTileInfo(long handle) {
    return Handles.put(Handles.<LayerModel.Tiled>get(handle).tileInfo);
  }
}
