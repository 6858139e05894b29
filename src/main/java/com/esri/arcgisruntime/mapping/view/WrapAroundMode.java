package com.esri.arcgisruntime.mapping.view;

/**
 * Whether a map view repeats the world across the antimeridian.
 */
public enum WrapAroundMode {
  ENABLE_WHEN_SUPPORTED,
  DISABLED
}
