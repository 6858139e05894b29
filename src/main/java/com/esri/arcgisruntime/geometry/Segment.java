package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSegment;

/**
 * A single segment of a Geometry object.
 */

public abstract class Segment {

  private final CoreSegment mCoreSegment;

  /**
   * Start point, end point and spatial reference are read from the core on first use and cached.
   * Later calls return the same objects.
   */
  private Point mStartPoint;
  private Point mEndPoint;
  private SpatialReference mSpatialReference;

  /* internal */
  protected Segment(CoreSegment coreSegment) {
    mCoreSegment = coreSegment;
  }

  /**
   * Returns the start point of the segment.
   */

  public Point getStartPoint() {
    if (mStartPoint == null) {
      mStartPoint = Point.createFromInternal(mCoreSegment.getStartPoint());
    }

    return mStartPoint;
  }

  /**
   * Returns the end point of the segment.
   */

  public Point getEndPoint() {
    if (mEndPoint == null) {
      mEndPoint = Point.createFromInternal(mCoreSegment.getEndPoint());
    }

    return mEndPoint;
  }

  /**
   * Returns the Spatial reference associated with a segment.
   */

  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreSegment.getSpatialReference());
    }

    return mSpatialReference;
  }

  /**
   * Indicates whether the segment is curved. Default = false;
   */

  public boolean isCurve() {
    // This is the base default; a subclass must override it to report a curve.
    return false;
  }

  /**
   * Indicates whether the segment is closed.
   */

  public boolean isClosed() {
    return mCoreSegment.isClosed();
  }

  /* internal */
  public CoreSegment getInternal() {
    return mCoreSegment;
  }
}
