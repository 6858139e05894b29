package com.esri.arcgisruntime.geometry;

/**
 * The units of area measure, each the square of a linear unit.
 */
public enum AreaUnitId {
  SQUARE_CENTIMETERS,
  SQUARE_FEET,
  SQUARE_INCHES,
  SQUARE_KILOMETERS,
  SQUARE_METERS,
  SQUARE_MILES,
  SQUARE_MILLIMETERS,
  SQUARE_YARDS
}
