package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

/**
 * An element of a map with a geometry and attributes, such as a feature.
 */
public interface GeoElement {

  Map<String, Object> getAttributes();

  Geometry getGeometry();
}
