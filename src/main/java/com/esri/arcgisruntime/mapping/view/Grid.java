package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreGrid;

/**
 * Base class of the grids a map view can draw over its map.
 */
public abstract class Grid {

  private final CoreGrid mCoreGrid;

  protected Grid(CoreGrid coreGrid) {
    mCoreGrid = coreGrid;
  }

  public CoreGrid getInternal() {
    return mCoreGrid;
  }
}
