package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreProximityResult;

/**
 * The ProximityResult class holds a proximity location result.
 */

public final class ProximityResult {

  private final CoreProximityResult mCoreProximityResult;

  /* internal */
  private ProximityResult(CoreProximityResult coreProximityResult) {
    // Only createFromInternal constructs this, so a null core gives null and not an instance.
    mCoreProximityResult = coreProximityResult;
  }

  public static ProximityResult createFromInternal(CoreProximityResult coreProximityResult) {
    return coreProximityResult != null ? new ProximityResult(coreProximityResult) : null;
  }

  /**
   * The distance from the proximity result to the starting point.
   *
   * @return the distance from the proximity result to the starting point
   */

  public double getDistance() {
    return mCoreProximityResult.getDistance();
  }

  /**
   * The proximity result itself.
   *
   * @return the proximity result
   */

  public Point getCoordinate() {
    // Returns a new Point on each call.
    return Point.createFromInternal(mCoreProximityResult.getCoordinate());
  }

  /**
   * The zero-based index of the proximity polyline (part index) where the result is located.
   *
   * @return the zero-based index of the proximity polyline (part index)
   */

  public long getPartIndex() {
    // Zero-based and returned as a long, as the core gives it.
    return mCoreProximityResult.getPartIndex();
  }

  /**
   * The zero-based index of proximity polyline point where the proximity resides.
   *
   * @return the zero-based index of proximity polyline point
   */

  public long getPointIndex() {
    return mCoreProximityResult.getPointIndex();
  }

  public CoreProximityResult getInternal() {
    return mCoreProximityResult;
  }

}
