package com.esri.arcgisruntime.internal.thread;

import android.os.Looper;

/**
 * Helpers about threads.
 */
public final class ThreadUtils {

  private ThreadUtils() {
  }

  /**
   * @return whether the calling thread is the main (UI) thread
   */
  public static boolean isUiThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
