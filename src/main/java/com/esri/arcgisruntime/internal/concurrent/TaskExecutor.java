package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that runs the library's background work. It grows as needed, so work that blocks waiting for other
 * work on it does not starve.
 */
public final class TaskExecutor {

  private static final ExecutorService INSTANCE = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "task-executor");
    thread.setDaemon(true);
    return thread;
  });

  private TaskExecutor() {
  }

  public static Executor getInstance() {
    return INSTANCE;
  }
}
