package com.esri.arcgisruntime.internal.util;

/**
 * Helpers for values that are numbers, or text of a number.
 */
public final class NumberUtil {

  private NumberUtil() {
  }

  /**
   * @return whether the value is a Number or a String that reads as one
   */
  public static boolean isNumber(Object value) {
    if (value instanceof Number) {
      return true;
    }
    if (value instanceof String) {
      try {
        Double.parseDouble((String) value);
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }
    return false;
  }

  public static double toDouble(Object value) {
    return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
  }
}
