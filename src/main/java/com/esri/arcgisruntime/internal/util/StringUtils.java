/*
 * Null-or-empty string tests; isNotEmpty is the exact negation, so null counts as empty.
 */
package com.esri.arcgisruntime.internal.util;

/**
 * Tests of strings.
 */
public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotEmpty(String value) {
    return !isNullOrEmpty(value);
  }
}
