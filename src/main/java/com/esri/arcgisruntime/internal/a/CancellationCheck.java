package com.esri.arcgisruntime.internal.a;

import java.util.concurrent.CancellationException;

/**
 * The check a background task makes between its steps.
 */
public final class CancellationCheck {

  private CancellationCheck() {
  }

  /**
   * @throws CancellationException if the task running on this thread was cancelled (its thread interrupted)
   */
  public static void throwIfCancelled() {
    if (Thread.currentThread().isInterrupted()) {
      throw new CancellationException("Task cancelled");
    }
  }
}
