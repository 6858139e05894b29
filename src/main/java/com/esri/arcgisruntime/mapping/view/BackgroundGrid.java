/*
 * Holds an engine background grid. Instances come only from createFromInternal, which turns a null
 * core grid into null.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreBackgroundGrid;

/**
 * The grid shown behind a view's or surface's data.
 */
public class BackgroundGrid {

  private final CoreBackgroundGrid mCoreBackgroundGrid;

  private BackgroundGrid(CoreBackgroundGrid coreBackgroundGrid) {
    mCoreBackgroundGrid = coreBackgroundGrid;
  }

  public static BackgroundGrid createFromInternal(CoreBackgroundGrid coreBackgroundGrid) {
    return coreBackgroundGrid != null ? new BackgroundGrid(coreBackgroundGrid) : null;
  }

  /**
   * Gives the wrapped core grid itself.
   */
  public CoreBackgroundGrid getInternal() {
    return mCoreBackgroundGrid;
  }
}
