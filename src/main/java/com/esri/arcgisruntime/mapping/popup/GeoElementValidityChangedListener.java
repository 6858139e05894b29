package com.esri.arcgisruntime.mapping.popup;

/**
 * Told when a popup's element became valid or invalid.
 */
public interface GeoElementValidityChangedListener {
  void geoElementValidityChanged(GeoElementValidityChangedEvent event);
}
