package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileStyle;

/**
 * Provides information regarding a vector tile style.
 */
public final class VectorTileStyle {

  /**
   * Null in, null out. VectorTileSourceInfo.getDefaultStyle relies on this to return null when
   * there is no default style.
   */
  public static VectorTileStyle createFromInternal(CoreVectorTileStyle coreVectorTileStyle) {
    return coreVectorTileStyle != null ? new VectorTileStyle(coreVectorTileStyle) : null;
  }

  private final CoreVectorTileStyle mCoreVectorTileStyle;

  private VectorTileStyle(CoreVectorTileStyle coreVectorTileStyle) {
    mCoreVectorTileStyle = coreVectorTileStyle;
  }

  /**
   * Gets the version of the style.
   *
   * @return version of the style
   */
  public String getVersion() {
    // Read from the core object on every call; nothing is cached here.
    return mCoreVectorTileStyle.getVersion();
  }

  /**
   * Gets the URI of the style source.
   *
   * @return the URI of the style source
   */
  public String getSourceUri() {
    return mCoreVectorTileStyle.getSourceUri();
  }

  /**
   * Get the internal instance for this value object.
   *
   * @return the internal core instance.
   */
  public CoreVectorTileStyle getInternal() {
    // Returns the wrapped instance itself, not a copy.
    return mCoreVectorTileStyle;
  }
}
