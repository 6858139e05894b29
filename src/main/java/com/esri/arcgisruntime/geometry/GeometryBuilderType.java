package com.esri.arcgisruntime.geometry;

/**
 * The kind of a geometry builder.
 */
public enum GeometryBuilderType {
  POINT_BUILDER,
  POLYLINE_BUILDER,
  POLYGON_BUILDER,
  MULTIPOINT_BUILDER
}
