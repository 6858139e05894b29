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
   * @return the usual file extension of a content (MIME) type: its subtype, with jpeg as jpg and plain text as txt
   */
  public static String getFileExtension(String contentType) {
    String subtype = contentType.substring(contentType.indexOf('/') + 1).toLowerCase(java.util.Locale.ROOT);
    return subtype.equals("jpeg") ? "jpg" : subtype.equals("plain") ? "txt" : subtype;
  }

  /**
   * @return the folder for temporary files
   */
  public static String getTempDirectory() {
    return System.getProperty("java.io.tmpdir");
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
