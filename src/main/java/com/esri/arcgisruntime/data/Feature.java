package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feature of a feature table: its attributes and geometry.
 */
public class Feature implements GeoElement {

  private final CoreFeature mCoreFeature;
  private Map<String, Object> mAttributes;

  protected Feature(CoreFeature coreFeature) {
    mCoreFeature = coreFeature;
  }

  /**
   * The feature of the core feature's kind (an ArcGISFeature for a feature of an ArcGIS table); null for null.
   */
  public static Feature createFromInternal(CoreFeature coreFeature) {
    if (coreFeature instanceof CoreArcGISFeature) {
      return ArcGISFeature.createFromInternal((CoreArcGISFeature) coreFeature);
    }
    return coreFeature != null ? new Feature(coreFeature) : null;
  }

  /**
   * The attributes by field name: a map that writes each value put in it to the feature. It holds what the feature
   * held when first asked, and is read again after a change the feature's own methods make.
   */
  @Override
  public synchronized Map<String, Object> getAttributes() {
    if (mAttributes == null) {
      mAttributes = new LinkedHashMap<String, Object>(new CoreDictionaryMap<String, Object>(mCoreFeature.getAttributes())) {
        @Override
        public Object put(String key, Object value) {
          CoreElement element = ConversionUtils.toCoreElement(value);
          mCoreFeature.setAttributeValue(key, element);
          if (element != null) {
            element.dispose();
          }
          return super.put(key, value);
        }
      };
    }
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    return ConversionUtils.toGeometry(mCoreFeature.getGeometry());
  }

  public FeatureTable getFeatureTable() {
    return ConversionUtils.createFeatureTable(mCoreFeature.getFeatureTable());
  }

  /**
   * Forgets the attributes read, so that the next read sees the core feature's.
   */
  void clearAttributeMap() {
    mAttributes = null;
  }

  public CoreFeature getInternal() {
    return mCoreFeature;
  }
}
