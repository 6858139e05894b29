package com.esri.arcgisruntime.geometry;

/**
 * The linear units of measure.
 */
public enum LinearUnitId {
  CENTIMETERS,
  FEET,
  INCHES,
  KILOMETERS,
  METERS,
  MILES,
  MILLIMETERS,
  NAUTICAL_MILES,
  YARDS
}
