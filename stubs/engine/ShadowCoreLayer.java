// Engine stand-in for the natives of CoreLayer: a LayerModel behind its handle, with its common properties,
// layer-content state and load protocol.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.LayerType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLayer.class)
public class ShadowCoreLayer {

  private static LayerModel layer(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static byte[] nativeGetAttribution(long handle) {
    return ShadowCoreItem.bytes(layer(handle).attribution);
  }

  @Implementation
  protected static byte[] nativeGetDescription(long handle) {
    return ShadowCoreItem.bytes(layer(handle).description);
  }

  @Implementation
  protected static void nativeSetDescription(long handle, String description) {
    layer(handle).description = description;
  }

  @Implementation
  protected static byte[] nativeGetId(long handle) {
    return ShadowCoreItem.bytes(layer(handle).id);
  }

  @Implementation
  protected static void nativeSetId(long handle, String id) {
    layer(handle).id = id;
  }

  @Implementation
  protected static double nativeGetMaxScale(long handle) {
    return layer(handle).maxScale;
  }

  @Implementation
  protected static void nativeSetMaxScale(long handle, double maxScale) {
    layer(handle).maxScale = maxScale;
  }

  @Implementation
  protected static double nativeGetMinScale(long handle) {
    return layer(handle).minScale;
  }

  @Implementation
  protected static void nativeSetMinScale(long handle, double minScale) {
    layer(handle).minScale = minScale;
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(layer(handle).name);
  }

  @Implementation
  protected static void nativeSetName(long handle, String name) {
    layer(handle).name = name;
  }

  @Implementation
  protected static float nativeGetOpacity(long handle) {
    return layer(handle).opacity;
  }

  @Implementation
  protected static void nativeSetOpacity(long handle, float opacity) {
    layer(handle).opacity = opacity;
  }

  @Implementation
  protected static long nativeGetFullExtent(long handle) {
    return Handles.put(layer(handle).fullExtent);
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(layer(handle).sr);
  }

  @Implementation
  protected static int nativeGetLayerType(long handle) {
    if (layer(handle) instanceof LayerModel.Tiled) {
      return LayerType.IMAGETILEDLAYER.getValue();
    }
    if (layer(handle) instanceof FeatureModel.Layer) {
      return LayerType.FEATURELAYER.getValue();
    }
    // Only image tiled layers and feature layers get a type here, and any other layer throws. The
    // runtime gives a layer type for every layer.
    throw new IllegalStateException("No layer type for " + layer(handle));
  }

  @Implementation
  protected static long nativeCopy(long handle) {
    // Only a feature layer can be copied here, because the cast throws for any other layer. The
    // runtime copies layers of other types as well.
    return Handles.put(((FeatureModel.Layer) layer(handle)).copy());
  }

  @Implementation
  protected static long nativeGetItem(long handle) {
    return Handles.put(layer(handle).item);
  }

  @Implementation
  protected static boolean nativeGetIsIdentifyEnabled(long handle) {
    return layer(handle).identifyEnabled;
  }

  @Implementation
  protected static boolean nativeCanChangeVisibility(long handle) {
    return true;
  }

  @Implementation
  protected static boolean nativeGetIsVisible(long handle) {
    return layer(handle).visible;
  }

  @Implementation
  protected static void nativeSetVisible(long handle, boolean visible) {
    layer(handle).visible = visible;
  }

  @Implementation
  protected static boolean nativeIsVisibleAtScale(long handle, double scale) {
    return layer(handle).isVisibleAtScale(scale);
  }

  @Implementation
  protected static boolean nativeCanShowInLegend(long handle) {
    return layer(handle).showInLegend;
  }

  @Implementation
  protected static void nativeSetCanShowInLegend(long handle, boolean canShowInLegend) {
    layer(handle).showInLegend = canShowInLegend;
  }

  @Implementation
  protected static long nativeGetSubLayerContents(long handle) {
    return Handles.put(layer(handle).subLayers);
  }

  @Implementation
  protected static long nativeFetchLegendInfos(long handle) {
    LayerModel layer = layer(handle);
    return ShadowCoreTask.start(layer::legendInfos);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
