package com.esri.arcgisruntime.mapping.view;

/**
 * The atmosphere a scene view draws: none, a haze at the horizon only, or a realistic sky.
 */
public enum AtmosphereEffect {
  NONE,
  HORIZON_ONLY,
  REALISTIC
}
