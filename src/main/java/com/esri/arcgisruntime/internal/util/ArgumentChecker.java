package com.esri.arcgisruntime.internal.util;

/**
 * Checks of method arguments, with the messages the library uses throughout.
 */
public final class ArgumentChecker {

  private ArgumentChecker() {
  }

  /**
   * @throws IllegalArgumentException if the value is null
   */
  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
    }
  }

  /**
   * @throws IndexOutOfBoundsException if the value is below min or above max
   */
  public static void checkInRange(double value, String name, double min, double max) {
    if (value < min || value > max) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", name));
    }
  }

  /**
   * @throws IllegalArgumentException if the value is negative
   */
  public static void throwIfNegative(double value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be negative", name));
    }
  }

  /**
   * @throws IllegalArgumentException if the string is null or empty
   */
  public static void checkArgument(String value, String name) {
    if (StringUtils.isNullOrEmpty(value)) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null or empty", name));
    }
  }

  /**
   * @throws IllegalArgumentException if the path does not end with the extension
   */
  public static void throwIfMissingExtension(String path, String extension, String name) {
    if (!path.toLowerCase(java.util.Locale.ROOT).endsWith(extension)) {
      throw new IllegalArgumentException(String.format("Parameter %s must end with %s", name, extension));
    }
  }
}
