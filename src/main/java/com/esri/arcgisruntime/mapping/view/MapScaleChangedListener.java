package com.esri.arcgisruntime.mapping.view;

/**
 * Told each time the scale of a MapView changes.
 */
public interface MapScaleChangedListener {
  void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}
