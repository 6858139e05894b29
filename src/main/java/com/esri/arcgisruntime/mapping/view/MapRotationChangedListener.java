package com.esri.arcgisruntime.mapping.view;

/**
 * Told each time the rotation of a MapView changes.
 */
public interface MapRotationChangedListener {
  void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent);
}
