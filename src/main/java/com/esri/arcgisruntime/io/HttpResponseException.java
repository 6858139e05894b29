package com.esri.arcgisruntime.io;

import java.io.IOException;

/**
 * A server's answer that is an error: its status code and message.
 */
public class HttpResponseException extends IOException {
  private static final long serialVersionUID = 1L;

  private final int mStatusCode;

  public HttpResponseException(int statusCode, String message) {
    super(message);
    mStatusCode = statusCode;
  }

  public int getStatusCode() {
    return mStatusCode;
  }
}
