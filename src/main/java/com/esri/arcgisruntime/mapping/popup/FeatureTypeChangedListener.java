package com.esri.arcgisruntime.mapping.popup;

/**
 * Told when the feature type of a popup's element changed.
 */
public interface FeatureTypeChangedListener {
  void featureTypeChanged(FeatureTypeChangedEvent event);
}
