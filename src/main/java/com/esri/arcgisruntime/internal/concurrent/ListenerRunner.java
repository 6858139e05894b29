package com.esri.arcgisruntime.internal.concurrent;

/**
 * Runs a listener when its event happens, in the way the runner chooses.
 */
public interface ListenerRunner {

  void execute();

  Runnable getListener();
}
