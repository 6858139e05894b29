package com.esri.arcgisruntime.mapping.view;

/**
 * Told each time the geometry of a sketch editor changes.
 */
public interface SketchGeometryChangedListener {
  void geometryChanged(SketchGeometryChangedEvent sketchGeometryChangedEvent);
}
