package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreLayerSceneProperties;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * How a layer shows in a scene: how its features are placed on the surface.
 */
public final class LayerSceneProperties {

  /**
   * How features are placed on a scene's surface.
   */
  public enum SurfacePlacement {
    DRAPED,
    ABSOLUTE,
    RELATIVE
  }

  private final CoreLayerSceneProperties mCoreLayerSceneProperties;

  private LayerSceneProperties(CoreLayerSceneProperties coreLayerSceneProperties) {
    mCoreLayerSceneProperties = coreLayerSceneProperties;
  }

  public static LayerSceneProperties createFromInternal(CoreLayerSceneProperties coreLayerSceneProperties) {
    return coreLayerSceneProperties != null ? new LayerSceneProperties(coreLayerSceneProperties) : null;
  }

  public SurfacePlacement getSurfacePlacement() {
    return ConversionUtils.toSurfacePlacement(mCoreLayerSceneProperties.getSurfacePlacement());
  }

  public void setSurfacePlacement(SurfacePlacement surfacePlacement) {
    mCoreLayerSceneProperties.setSurfacePlacement(ConversionUtils.toCoreSurfacePlacement(surfacePlacement));
  }
}
