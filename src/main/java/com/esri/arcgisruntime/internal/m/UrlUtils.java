package com.esri.arcgisruntime.internal.m;

/**
 * URL helpers.
 */
public final class UrlUtils {

  private UrlUtils() {
  }

  /**
   * The portal URL in its plain form: trimmed, without trailing slashes or a trailing "/sharing/rest" or
   * "/sharing" (which the portal's requests add).
   */
  public static String normalizePortalUrl(String url) {
    String normalized = url.trim();
    while (normalized.endsWith("/")) {
      normalized = normalized.substring(0, normalized.length() - 1);
    }
    for (String suffix : new String[] {"/sharing/rest", "/sharing"}) {
      if (normalized.toLowerCase(java.util.Locale.ROOT).endsWith(suffix)) {
        normalized = normalized.substring(0, normalized.length() - suffix.length());
      }
    }
    return normalized;
  }
}
