package com.esri.arcgisruntime.mapping.view;

/**
 * The kind of geometry a sketch editor builds, and how: vertex by vertex, or freehand from a drag.
 */
public enum SketchCreationMode {
  POINT,
  MULTIPOINT,
  POLYLINE,
  POLYGON,
  FREEHAND_LINE,
  FREEHAND_POLYGON
}
