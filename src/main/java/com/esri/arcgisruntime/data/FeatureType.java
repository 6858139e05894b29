package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureType;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A type of the features of a table: its id (the value of the type id field), name, templates and the domains of
 * its fields.
 */
public final class FeatureType {

  private final CoreFeatureType mCoreFeatureType;
  private List<FeatureTemplate> mTemplates;

  private FeatureType(CoreFeatureType coreFeatureType) {
    mCoreFeatureType = coreFeatureType;
  }

  public static FeatureType createFromInternal(CoreFeatureType coreFeatureType) {
    return coreFeatureType != null ? new FeatureType(coreFeatureType) : null;
  }

  public Object getId() {
    return ConversionUtils.fromCoreElement(mCoreFeatureType.getId());
  }

  public String getName() {
    return mCoreFeatureType.getName();
  }

  /**
   * @return the templates, the same objects each time
   */
  public synchronized List<FeatureTemplate> getTemplates() {
    if (mTemplates == null) {
      mTemplates = Collections.unmodifiableList(ConversionUtils.<FeatureTemplate>toList(mCoreFeatureType.getTemplates()));
    }
    return mTemplates;
  }

  public Map<String, Domain> getDomains() {
    return new CoreDictionaryMap<>(mCoreFeatureType.getDomains());
  }
}
