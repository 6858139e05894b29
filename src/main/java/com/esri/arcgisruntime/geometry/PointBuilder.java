package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePointBuilder;

/**
 * Methods used to construct a point.
 */

public final class PointBuilder extends GeometryBuilder {

  /**
   * Returns null for a null core builder.
   */
  public static PointBuilder createFromInternal(CorePointBuilder coreBuilder) {
    return coreBuilder != null ? new PointBuilder(coreBuilder) : null;
  }

  /* internal */
  protected PointBuilder(CorePointBuilder corePointBuilder) {
    // mCorePointBuilder is a typed alias of the builder given to the base class; both refer to the
    // same core object.
    super(corePointBuilder);
    mCorePointBuilder = corePointBuilder;
  }

  private final CorePointBuilder mCorePointBuilder;

  /**
   * Constructs an empty PointBuilder for the created Point to reside in the given SpatialReference.
   *
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PointBuilder(SpatialReference spatialReference) {
    // A null spatial reference gives a core builder with no spatial reference.
    this(new CorePointBuilder(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Constructs a PointBuilder that contains a copy of the provided Point.
   *
   * @param point - <code>Point</code> to copy
   */

  public PointBuilder(Point point) {
    // A null point is passed to the core builder as null.
    this(new CorePointBuilder(point != null ? point.getInternal() : null));
  }

  /**
   * Constructs a PointBuilder containing a Point with the specified X,Y coordinates and no spatial reference.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   */

  public PointBuilder(double x, double y) {
    // The coordinate constructors go through a Point, so the builder gets z or m only if that
    // Point has them.
    this(new Point(x, y));
  }

  /**
   * Constructs a PointBuilder containing a point with the specified X,Y coordinates in the specified SpatialReference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param spatialReference - Spatial reference
   */

  public PointBuilder(double x, double y, SpatialReference spatialReference) {
    this(new Point(x, y, spatialReference));
  }

  /**
   * Constructs a PointBuilder containing a point with the specified X,Y,Z coordinates with no spatial reference.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   * @param z - Z coordinate
   */

  public PointBuilder(double x, double y, double z) {
    this(new Point(x, y, z));
  }

  /**
   * Constructs a PointBuilder containing a point with the specified X,Y,Z coordinates in the specified spatial
   * reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param z                - Z coordinate
   * @param spatialReference - Spatial reference
   */

  public PointBuilder(double x, double y, double z, SpatialReference spatialReference) {
    this(new Point(x, y, z, spatialReference));
  }

  /**
   * Constructs a PointBuilder containing a point with the specified X,Y,Z,M coordinates and no spatial reference.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   * @param z - Z coordinate
   * @param m - M, (Measure) coordinate
   */

  public PointBuilder(double x, double y, double z, double m) {
    // createWithM sets the M flag, so this builder starts with both z and m.
    this(Point.createWithM(x, y, z, m));
  }

  /**
   * Constructs a PointBuilder containing a point with the specified X,Y,Z,M coordinates in the specified spatial
   * reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param z                - Z coordinate
   * @param m                - M, (Measure) coordinate
   * @param spatialReference - Spatial reference
   */

  public PointBuilder(double x, double y, double z, double m, SpatialReference spatialReference) {
    this(Point.createWithM(x, y, z, m, spatialReference));
  }

  /**
   * The point's M value.
   */

  public double getM() {
    return mCorePointBuilder.getM();
  }

  /**
   * The point's M value.
   */

  public void setM(double m) {
    // Every setter marks the builder dirty before it changes the core. Keep that pairing in any
    // new setter.
    setDirty();
    mCorePointBuilder.setM(m);
  }

  /**
   * The x coordinate.
   */

  public double getX() {
    return mCorePointBuilder.getX();
  }

  /**
   * The x coordinate.
   */

  public void setX(double x) {
    setDirty();
    mCorePointBuilder.setX(x);
  }

  /**
   * The y coordinate.
   */

  public double getY() {
    return mCorePointBuilder.getY();
  }

  /**
   * The y coordinate.
   */

  public void setY(double y) {
    setDirty();
    mCorePointBuilder.setY(y);
  }

  /**
   * The z coordinate.
   */

  public double getZ() {
    return mCorePointBuilder.getZ();
  }

  /**
   * The z coordinate.
   */

  public void setZ(double z) {
    setDirty();
    mCorePointBuilder.setZ(z);
  }

  /**
   * Sets the X and the Y coordinates.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   */

  public void setXY(double x, double y) {
    setDirty();
    mCorePointBuilder.setXY(x, y);
  }

  /**
   * Constructs a new Point from the current state of the PointBuilder.
   */

  @Override
  public Point toGeometry() {
    // Each call returns a new Point wrapping the core result. The cast expects the core builder to
    // yield a point.
    return new Point((CorePoint) mCorePointBuilder.toGeometry());
  }
}
