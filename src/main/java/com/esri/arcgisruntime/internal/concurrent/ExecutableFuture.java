package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A future over a Callable; run it on an executor. Done listeners run on the thread that completes or cancels it.
 */
public class ExecutableFuture<T> extends FutureTask<T> implements ListenableFuture<T> {

  private final RunnableList mDoneListeners = new RunnableList();

  public ExecutableFuture(Callable<T> callable) {
    super(callable);
  }

  @Override
  public void addDoneListener(Runnable listener) {
    mDoneListeners.add(listener);
  }

  @Override
  protected void done() {
    mDoneListeners.runAll();
  }
}
