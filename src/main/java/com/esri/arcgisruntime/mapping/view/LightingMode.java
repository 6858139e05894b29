package com.esri.arcgisruntime.mapping.view;

/**
 * How the sun lights a scene view: not at all, with light, or with light and shadows.
 */
public enum LightingMode {
  NO_LIGHT,
  LIGHT,
  LIGHT_AND_SHADOWS
}
