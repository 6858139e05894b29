package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.internal.jni.CoreLocatorTask;

/**
 * A task that finds places: the locator a mobile map package may hold.
 */
public final class LocatorTask {

  private final CoreLocatorTask mCoreLocatorTask;

  private LocatorTask(CoreLocatorTask coreLocatorTask) {
    mCoreLocatorTask = coreLocatorTask;
  }

  /**
   * Wraps a core locator task; null gives null.
   */
  public static LocatorTask createFromInternal(CoreLocatorTask coreLocatorTask) {
    return coreLocatorTask != null ? new LocatorTask(coreLocatorTask) : null;
  }
}
