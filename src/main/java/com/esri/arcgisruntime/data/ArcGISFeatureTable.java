/*
 * Adds ArcGIS-specific schema, capability and edit calls to FeatureTable, forwarding each to the
 * same engine table the base class holds and loads. Capability checks and updateFeatureAsync take
 * a Feature and pass its engine object, so the feature must not be null. Feature types are
 * converted once and cached; the other getters ask the engine on every call.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.Collections;
import java.util.List;

/**
 * A feature table of ArcGIS data, whose features are ArcGISFeatures.
 */
public abstract class ArcGISFeatureTable extends FeatureTable {

  private final CoreArcGISFeatureTable mCoreArcGISFeatureTable;
  /**
   * Null until getFeatureTypes first runs; guarded by this object's lock.
   */
  private List<FeatureType> mFeatureTypes;

  protected ArcGISFeatureTable(CoreArcGISFeatureTable coreArcGISFeatureTable,
      RequestRequiredListener requestRequiredListener) {
    super(coreArcGISFeatureTable, requestRequiredListener);
    mCoreArcGISFeatureTable = coreArcGISFeatureTable;
  }

  public String getObjectIdField() {
    return mCoreArcGISFeatureTable.getObjectIdField();
  }

  /**
   * @return the name of the field whose value is a feature's type id, or null
   */
  public String getTypeIdField() {
    return mCoreArcGISFeatureTable.getTypeIdField();
  }

  /**
   * @return the feature types, the same objects each time
   */
  public synchronized List<FeatureType> getFeatureTypes() {
    if (mFeatureTypes == null) {
      // Converted once, so types the engine reports later are not seen; the list is read-only.
      mFeatureTypes = Collections.unmodifiableList(
          ConversionUtils.<FeatureType>toList(mCoreArcGISFeatureTable.getFeatureTypes()));
    }
    return mFeatureTypes;
  }

  public ArcGISFeatureLayerInfo getLayerInfo() {
    // A new wrapper each call; null when the engine has no layer info.
    return ArcGISFeatureLayerInfo.createFromInternal(mCoreArcGISFeatureTable.getLayerInfo());
  }

  public boolean canUpdate(Feature feature) {
    return mCoreArcGISFeatureTable.canUpdate(feature.getInternal());
  }

  public boolean canDelete(Feature feature) {
    return mCoreArcGISFeatureTable.canDelete(feature.getInternal());
  }

  public boolean canEditGeometry() {
    return mCoreArcGISFeatureTable.canEditGeometry();
  }

  public boolean canAdd() {
    return mCoreArcGISFeatureTable.canAdd();
  }

  public boolean hasAttachments() {
    return mCoreArcGISFeatureTable.hasAttachments();
  }

  public boolean hasGeometry() {
    return mCoreArcGISFeatureTable.hasGeometry();
  }

  /**
   * Saves the feature's attributes to the table's data (for a service table, the service).
   */
  public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
    // Wraps the engine task in a future whose result element is ignored, so the value is always
    // null and callers learn only that the task finished.
    return new CoreTaskFuture<Void>(mCoreArcGISFeatureTable.updateFeature(feature.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }
}
