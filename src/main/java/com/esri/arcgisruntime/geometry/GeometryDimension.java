package com.esri.arcgisruntime.geometry;

/**
 * The topological dimension of a geometry: points, a curve or an area.
 */
public enum GeometryDimension {
  POINT,
  CURVE,
  AREA
}
