package com.esri.arcgisruntime.arcgisservices;

/**
 * The anti-aliasing mode of a map service document.
 */
public enum AntiAliasingMode {
  NONE,
  FASTEST,
  FAST,
  NORMAL,
  BEST,
  UNKNOWN
}
