package com.esri.arcgisruntime.internal.concurrent;

import java.io.InterruptedIOException;

/**
 * Checks a background task makes of its thread.
 */
public final class ThreadChecks {

  private ThreadChecks() {
  }

  /**
   * @throws InterruptedIOException if the thread was interrupted (the task cancelled)
   */
  public static void checkInterrupted() throws InterruptedIOException {
    if (Thread.currentThread().isInterrupted()) {
      throw new InterruptedIOException("Task cancelled");
    }
  }
}
