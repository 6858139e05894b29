package com.esri.arcgisruntime.internal.m;

/**
 * Comparison of doubles within a tolerance.
 */
public final class DoubleComparison {

  private DoubleComparison() {
  }

  /**
   * Whether a and b differ by at most the tolerance. A tolerance of 0 means exact equality; NaN equals NaN.
   */
  public static boolean equalsWithin(double a, double b, double tolerance) {
    return a == b || (Double.isNaN(a) && Double.isNaN(b)) || Math.abs(a - b) <= tolerance;
  }
}
