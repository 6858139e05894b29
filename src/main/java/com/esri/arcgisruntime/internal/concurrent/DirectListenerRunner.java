package com.esri.arcgisruntime.internal.concurrent;

/**
 * Runs its listener on the thread the event happens on.
 */
public final class DirectListenerRunner implements ListenerRunner {

  private final Runnable mListener;

  public DirectListenerRunner(Runnable listener) {
    mListener = listener;
  }

  @Override
  public void execute() {
    mListener.run();
  }

  @Override
  public Runnable getListener() {
    return mListener;
  }
}
