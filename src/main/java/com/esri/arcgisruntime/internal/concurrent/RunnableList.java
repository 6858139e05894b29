package com.esri.arcgisruntime.internal.concurrent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run together when an event happens. Once it has happened, a listener added runs at once, until reset.
 */
public final class RunnableList {

  private final List<Runnable> mRunnables = new ArrayList<>();
  private boolean mHasRun;

  /**
   * Adds a runnable; it runs at once, on the calling thread, if the list has run and was not reset since.
   */
  public void add(Runnable runnable) {
    boolean runNow;
    synchronized (this) {
      mRunnables.add(runnable);
      runNow = mHasRun;
    }
    if (runNow) {
      runnable.run();
    }
  }

  public synchronized boolean remove(Runnable runnable) {
    return mRunnables.remove(runnable);
  }

  /**
   * Runs every runnable, in the order added, on the calling thread, and marks the list as run.
   */
  public void runAll() {
    List<Runnable> runnables;
    synchronized (this) {
      mHasRun = true;
      runnables = new ArrayList<>(mRunnables);
    }
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * Marks the list as not run, so that runnables added afterwards wait for the next runAll.
   */
  public synchronized void reset() {
    mHasRun = false;
  }
}
