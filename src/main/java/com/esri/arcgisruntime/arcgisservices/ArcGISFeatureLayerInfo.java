package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureLayerInfo;

/**
 * What a layer of ArcGIS feature data says of itself.
 */
public final class ArcGISFeatureLayerInfo {

  private final CoreArcGISFeatureLayerInfo mCoreArcGISFeatureLayerInfo;

  private ArcGISFeatureLayerInfo(CoreArcGISFeatureLayerInfo coreArcGISFeatureLayerInfo) {
    mCoreArcGISFeatureLayerInfo = coreArcGISFeatureLayerInfo;
  }

  public static ArcGISFeatureLayerInfo createFromInternal(CoreArcGISFeatureLayerInfo coreArcGISFeatureLayerInfo) {
    return coreArcGISFeatureLayerInfo != null ? new ArcGISFeatureLayerInfo(coreArcGISFeatureLayerInfo) : null;
  }

  /**
   * @return the layer's edit fields, or null when it records no edits
   */
  public EditFieldsInfo getEditFieldsInfo() {
    return EditFieldsInfo.createFromInternal(mCoreArcGISFeatureLayerInfo.getEditFieldsInfo());
  }
}
