package com.esri.arcgisruntime.arcgisservices;

/**
 * The text anti-aliasing mode of a map service document.
 */
public enum TextAntiAliasingMode {
  NONE,
  NORMAL,
  FORCE,
  UNKNOWN
}
