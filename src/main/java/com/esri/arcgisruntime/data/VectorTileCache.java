package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileCache;

/**
 * A vector tile cache: the tiles and style of a vector tile service packed in a .vtpk file.
 */
public final class VectorTileCache {

  private final CoreVectorTileCache mCoreVectorTileCache;

  private VectorTileCache(CoreVectorTileCache coreVectorTileCache) {
    mCoreVectorTileCache = coreVectorTileCache;
  }

  public static VectorTileCache createFromInternal(CoreVectorTileCache coreVectorTileCache) {
    return coreVectorTileCache != null ? new VectorTileCache(coreVectorTileCache) : null;
  }

  /**
   * The path of the .vtpk file.
   */
  public String getPath() {
    return mCoreVectorTileCache.getPath();
  }
}
