package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/**
 * A {@link Future} that runs listeners when it is done.
 */
public interface ListenableFuture<V> extends Future<V> {

  /**
   * Adds a listener run once the future is done (completed, failed or cancelled); it runs at once, on the calling
   * thread, if the future is already done.
   */
  void addDoneListener(Runnable listener);
}
