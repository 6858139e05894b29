package com.esri.arcgisruntime.internal.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for streams and files.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * Reads the stream to its end and closes it.
   */
  public static byte[] toByteArray(InputStream in) throws IOException {
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }
}
