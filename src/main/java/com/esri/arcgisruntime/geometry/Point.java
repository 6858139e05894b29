package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.m.DoubleComparison;

/**
 * A location comprised of at least one coordinate and a spatial reference. Coordinates can be represented using two
 * dimensions (x,y) or four dimensions (x,y,z,m) where the z and m values are optional.
 * <p/>
 * Values for x, y, z and m are stored as <code>double</code> values.
 */

public final class Point extends Geometry {

  /**
   * Defaults: z is 0 and m is NaN until set, which is what getZ and getM return for a point
   * without them. The hasZ and hasM flags, not the values, say whether a coordinate is present, so
   * a z of NaN still counts as present.
   */
  private double mX;
  private double mY;
  private double mZ;
  private double mM = Double.NaN;
  private boolean mHasZ = false;
  private boolean mHasM = false;

  /**
   * Backing core point, built lazily by getInternal or supplied by the core constructor. Once set
   * it is never rebuilt, so the coordinate fields must not change after it exists.
   */
  private CorePoint mCorePoint;

  public static Point createFromInternal(CorePoint coreGeometry) {
    return coreGeometry != null ? new Point(coreGeometry) : null;
  }

  /**
   * Constructs a new point with x,y coordinates and a measure value.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   * @param m - M coordinate
   */

  public static Point createWithM(double x, double y, double m) {
    Point point = new Point(x, y);
    // Runs before anything can call getInternal, so the core point built later includes the M
    // value.
    point.setM(m);

    return point;
  }

  /**
   * Constructs a new point with x,y coordinates, a measure value and a spatial reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param m                - M coordinate
   * @param spatialReference - Spatial reference
   */

  public static Point createWithM(double x, double y, double m, SpatialReference spatialReference) {
    Point point = new Point(x, y, spatialReference);
    point.setM(m);

    return point;
  }

  /**
   * Constructs a new point with x,y,z coordinates and a measure value.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   * @param z - Z coordinate
   * @param m - M coordinate
   */

  public static Point createWithM(double x, double y, double z, double m) {
    Point point = new Point(x, y, z);
    point.setM(m);

    return point;
  }

  /**
   * Constructs a new point with x,y,z coordinates, a measure value and a spatial reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param z                - Z coordinate
   * @param m                - M coordinate
   * @param spatialReference - Spatial reference
   */

  public static Point createWithM(double x, double y, double z, double m, SpatialReference spatialReference) {
    Point point = new Point(x, y, z, spatialReference);
    point.setM(m);

    return point;
  }

  /**
   * Construct a point with x,y coordinates and a null spatial reference.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   */

  public Point(double x, double y) {
    mX = x;
    mY = y;
  }

  /**
   * Wraps an existing core point. Z and M are copied only when the core reports them, so missing
   * values keep the 0 and NaN defaults. Setting mCoreGeometry as well makes equals use the core
   * comparison.
   */
  Point(CorePoint corePoint) {
    mCoreGeometry = corePoint;

    mCorePoint = corePoint;
    mX = corePoint.getX();
    mY = corePoint.getY();

    if (corePoint.hasZ()) {
      mZ = corePoint.getZ();
      mHasZ = true;
    }

    if (corePoint.hasM()) {
      mM = corePoint.getM();
      mHasM = true;
    }

    mSpatialReference = SpatialReference.createFromInternal(corePoint.getSpatialReference());
  }

  /**
   * Construct a point with x,y coordinates and a spatial reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param spatialReference - Spatial reference
   */

  public Point(double x, double y, SpatialReference spatialReference) {
    this(x, y);
    mSpatialReference = spatialReference;
  }

  /**
   * Constructs a point with x,y,z coordinates, a Double.NaN measure value, and a null spatial reference.
   *
   * @param x - X coordinate
   * @param y - Y coordinate
   * @param z - Z coordinate
   */

  public Point(double x, double y, double z) {
    this(x, y);
    mZ = z;
    mHasZ = true;
  }

  /**
   * Construct a point with x,y,z coordinates, a Double.NaN measure value, and a spatial reference.
   *
   * @param x                - X coordinate
   * @param y                - Y coordinate
   * @param z                - Z coordinate
   * @param spatialReference - Spatial reference
   */

  public Point(double x, double y, double z, SpatialReference spatialReference) {
    this(x, y, z);
    mSpatialReference = spatialReference;
  }

  /**
   * Gets the x value of the point.
   */

  public double getX() {
    return mX;
  }

  /**
   * Gets the y value of the point.
   */

  public double getY() {
    return mY;
  }

  /**
   * Gets the Z value for the point. If the point doesn't have a z-value then 0 is returned.
   */

  public double getZ() {
    return mZ;
  }

  /**
   * Gets the M value for the point. If the point does not have an M value, then Double.NaN is returned.
   */

  public double getM() {
    return mM;
  }

  /**
   * Private: only the createWithM factories call it, right after construction and before any core
   * point exists.
   */
  private void setM(double m) {
    mM = m;
    mHasM = true;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public GeometryDimension getDimension() {
    return GeometryDimension.POINT;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POINT;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public boolean equals(Object obj) {

    //null check
    if (!(obj instanceof Geometry)) {
      return false;
    }

    // The comparison path depends on state: once getInternal has run on both points, equality goes
    // through the core and not the fields.
    Geometry geometry = (Geometry) obj;

    //if we don't have a backing Core, compare based on local fields
    if (mCorePoint == null || geometry.mCoreGeometry == null) {
      //an epsilon of 0 is equal to an absolute comparison
      return equalsWithinTolerance(geometry, 0);
    }
    //we have backing Cores, delegate to basic comparison
    return super.equals(geometry);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Geometry geometry, double tolerance) {
    //null check
    if (geometry == null) {
      return false;
    }
    //if we don't have a backing Core, compare based on local fields
    if (mCorePoint == null || geometry.mCoreGeometry == null) {
      return equalsWithinTolerance(geometry, tolerance);
    }
    //we have backing Cores, delegate to core
    return super.equals(geometry, tolerance);
  }

  /**
   * Comparison which takes tolerance into account.
   */
  private boolean equalsWithinTolerance(Geometry geometry, double tolerance) {
    //ensure types match
    if (!(geometry instanceof Point)) {
      // This also guarantees that the cast to Point below succeeds.
      return false;
    }

    boolean spatialReferenceEquals;
    SpatialReference spatialReferenceA = this.getSpatialReference();
    SpatialReference spatialReferenceB = geometry.getSpatialReference();
    // Two null spatial references match; one null and one set never match.
    if (spatialReferenceA == null && spatialReferenceB == null) {
      spatialReferenceEquals = true;
    } else spatialReferenceEquals = spatialReferenceA != null && spatialReferenceA.equals(spatialReferenceB);

    if (spatialReferenceEquals) {
      Point pointB = (Point) geometry;
      // check Z and M values match
      if (pointB.hasM() != this.hasM() || pointB.hasZ() != this.hasZ()) {
        return false;
      }
      // Z and M take part only when present. The flags were checked equal above, so testing this
      // point's flags covers both points.
      return DoubleComparison.equalsWithin(pointB.getX(), this.getX(),
          tolerance) && DoubleComparison.equalsWithin(pointB.getY(), this.getY(), tolerance) &&
          (!this.hasZ() || DoubleComparison.equalsWithin(pointB.getZ(), this.getZ(), tolerance)) &&
          (!this.hasM() || DoubleComparison.equalsWithin(pointB.getM(), this.getM(), tolerance));
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public int hashCode() {
    // All four values are hashed even when absent, so a missing z or m adds its 0 or NaN default.
    // Each double is folded to 32 bits by XOR of its halves: 1.0 has bits 0x3FF0000000000000,
    // giving 0x3FF00000. doubleToLongBits maps every NaN to one value, so a NaN M always hashes
    // the same.
    int result = super.hashCode();
    long temp;
    temp = Double.doubleToLongBits(getX());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getY());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getZ());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(getM());
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public String toString() {
    // A missing z prints as 0.000000 and a missing m as NaN. Without a spatial reference the
    // suffix is empty.
    return String.format("Point: [%f, %f, %f, %f] %s", getX(), getY(), getZ(), getM(),
        mSpatialReference != null ? "SR: " + mSpatialReference.getWkid() : "");
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public CorePoint getInternal() {
    // Created once, on first use. The z and m flags pick one of four core constructors, and a null
    // spatial reference is passed on as null.
    if (mCorePoint == null) {
      if (mHasZ && mHasM) {
        mCorePoint = CorePoint
            .createWithXYZM(mX, mY, mZ, mM, mSpatialReference != null ? mSpatialReference.getInternal() : null);
      } else if (mHasZ) {
        mCorePoint = new CorePoint(mX, mY, mZ,
            mSpatialReference != null ? mSpatialReference.getInternal() : null);
      } else if (mHasM) {
        mCorePoint = CorePoint.createWithXYM(mX, mY, mM, mSpatialReference != null ? mSpatialReference.getInternal() : null);
      } else {
        mCorePoint = new CorePoint(mX, mY, mSpatialReference != null ? mSpatialReference.getInternal() : null);
      }
      mCoreGeometry = mCorePoint;
    }

    return mCorePoint;
  }

  /**
   * Returns whether or not the Point has a measure (M) component.
   */

  @Override
  public boolean hasM() {
    return mHasM;
  }

  /**
   * Returns whether or not the Point has a z coordinate.
   */

  @Override
  public boolean hasZ() {
    return mHasZ;
  }

}
