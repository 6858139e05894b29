package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutionException;

/**
 * Helpers for the exceptions of futures.
 */
public final class ExceptionHelper {

  private ExceptionHelper() {
  }

  /**
   * @return the cause of an ExecutionException, else the exception itself
   */
  public static Throwable unwrap(Exception exception) {
    return exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause()
        : exception;
  }
}
