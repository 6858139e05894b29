/*
 * Reads a template's name and prototype attributes from the engine template on each call.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTemplate;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;

import java.util.Map;

/**
 * A template of a new feature: its name and the attributes it starts with.
 */
public final class FeatureTemplate {

  private final CoreFeatureTemplate mCoreFeatureTemplate;

  private FeatureTemplate(CoreFeatureTemplate coreFeatureTemplate) {
    mCoreFeatureTemplate = coreFeatureTemplate;
  }

  public static FeatureTemplate createFromInternal(CoreFeatureTemplate coreFeatureTemplate) {
    return coreFeatureTemplate != null ? new FeatureTemplate(coreFeatureTemplate) : null;
  }

  public String getName() {
    return mCoreFeatureTemplate.getName();
  }

  public Map<String, Object> getPrototypeAttributes() {
    // A new map over the engine's prototype dictionary on each call; no copy is kept here.
    return new CoreDictionaryMap<>(mCoreFeatureTemplate.getPrototypeAttributes());
  }
}
