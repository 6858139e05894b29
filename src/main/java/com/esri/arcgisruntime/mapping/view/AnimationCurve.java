package com.esri.arcgisruntime.mapping.view;

/**
 * The easing of an animated viewpoint change.
 */
public enum AnimationCurve {
  LINEAR,
  EASE_IN_QUAD,
  EASE_OUT_QUAD,
  EASE_IN_OUT_QUAD
}
