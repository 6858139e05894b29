/*
 * Holds one tiling level in an engine object. The public constructor builds that object from
 * level, resolution and scale, createFromInternal wraps one the engine made, and every getter
 * reads it back. Scale is not derived from resolution here; callers pass both.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreLevelOfDetail;

/**
 * One level of a tiling scheme: its number, the map units a pixel covers and the map scale.
 */
public final class LevelOfDetail {

  private final CoreLevelOfDetail mCoreLevelOfDetail;

  public LevelOfDetail(int level, double resolution, double scale) {
    this(new CoreLevelOfDetail(level, resolution, scale));
  }

  private LevelOfDetail(CoreLevelOfDetail coreLevelOfDetail) {
    mCoreLevelOfDetail = coreLevelOfDetail;
  }

  public static LevelOfDetail createFromInternal(CoreLevelOfDetail coreLevelOfDetail) {
    return coreLevelOfDetail != null ? new LevelOfDetail(coreLevelOfDetail) : null;
  }

  public int getLevel() {
    return mCoreLevelOfDetail.getLevel();
  }

  public double getResolution() {
    return mCoreLevelOfDetail.getResolution();
  }

  public double getScale() {
    return mCoreLevelOfDetail.getScale();
  }

  public CoreLevelOfDetail getInternal() {
    return mCoreLevelOfDetail;
  }
}
