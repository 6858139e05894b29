package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureTable;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;

/**
 * A feature table of ArcGIS data, whose features are ArcGISFeatures.
 */
public abstract class ArcGISFeatureTable extends FeatureTable {

  protected ArcGISFeatureTable(CoreArcGISFeatureTable coreArcGISFeatureTable,
      RequestRequiredListener requestRequiredListener) {
    super(coreArcGISFeatureTable, requestRequiredListener);
  }
}
