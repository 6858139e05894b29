package com.esri.arcgisruntime.geometry;

/**
 * The kind of a geometry.
 */
public enum GeometryType {
  POINT,
  ENVELOPE,
  POLYLINE,
  POLYGON,
  MULTIPOINT
}
