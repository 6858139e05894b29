package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreItemResourceCache;

/**
 * The resources of an item (a vector tile style, its sprites and fonts) kept in a local directory.
 */
public final class ItemResourceCache {

  private final CoreItemResourceCache mCoreItemResourceCache;

  private ItemResourceCache(CoreItemResourceCache coreItemResourceCache) {
    mCoreItemResourceCache = coreItemResourceCache;
  }

  public static ItemResourceCache createFromInternal(CoreItemResourceCache coreItemResourceCache) {
    return coreItemResourceCache != null ? new ItemResourceCache(coreItemResourceCache) : null;
  }

  /**
   * The path of the directory.
   */
  public String getPath() {
    return mCoreItemResourceCache.getPath();
  }
}
