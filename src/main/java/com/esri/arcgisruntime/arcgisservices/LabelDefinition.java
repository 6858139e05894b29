/*
 * Wraps an engine label definition that the engine parses from and writes back to JSON. fromJson
 * passes the parsed object through createFromInternal, so a null parse result gives null rather
 * than a wrapper.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreLabelDefinition;

/**
 * How a layer labels its features, in the labeling JSON of the ArcGIS REST API.
 */
public final class LabelDefinition {

  private final CoreLabelDefinition mCoreLabelDefinition;

  private LabelDefinition(CoreLabelDefinition coreLabelDefinition) {
    mCoreLabelDefinition = coreLabelDefinition;
  }

  public static LabelDefinition fromJson(String json) {
    return createFromInternal(CoreLabelDefinition.fromJSON(json));
  }

  public static LabelDefinition createFromInternal(CoreLabelDefinition coreLabelDefinition) {
    return coreLabelDefinition != null ? new LabelDefinition(coreLabelDefinition) : null;
  }

  public String toJson() {
    return mCoreLabelDefinition.toJSON();
  }

  /**
   * The wrapped engine object itself, for passing back into engine calls.
   */
  public CoreLabelDefinition getInternal() {
    return mCoreLabelDefinition;
  }
}
