package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometry;

/**
 * Base class of all geometries. A geometry's data lives in its core geometry; equality compares values.
 */
public abstract class Geometry {

  protected CoreGeometry mCoreGeometry;

  /**
   * Set by subclasses that know their spatial reference without the core (Point). When null, the core's is used.
   */
  protected SpatialReference mSpatialReference;

  protected Geometry() {
  }

  /**
   * Gets the spatial reference of the geometry, or null if it has none.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference != null || mCoreGeometry == null) {
      return mSpatialReference;
    }
    return SpatialReference.createFromInternal(mCoreGeometry.getSpatialReference());
  }

  /**
   * Gets the kind of this geometry, or null for a subclass defined outside this package.
   */
  public GeometryType getGeometryType() {
    if (this instanceof Point) {
      return GeometryType.POINT;
    } else if (this instanceof Envelope) {
      return GeometryType.ENVELOPE;
    } else if (this instanceof Polyline) {
      return GeometryType.POLYLINE;
    } else if (this instanceof Polygon) {
      return GeometryType.POLYGON;
    } else if (this instanceof Multipoint) {
      return GeometryType.MULTIPOINT;
    }
    return null;
  }

  /**
   * Gets the topological dimension of this geometry, or null for a subclass defined outside this package.
   */
  public GeometryDimension getDimension() {
    if (this instanceof Point || this instanceof Multipoint) {
      return GeometryDimension.POINT;
    } else if (this instanceof Polyline) {
      return GeometryDimension.CURVE;
    } else if (this instanceof Polygon || this instanceof Envelope) {
      return GeometryDimension.AREA;
    }
    return null;
  }

  /**
   * Returns whether the geometry has z coordinates.
   */
  public boolean hasZ() {
    return getInternal().hasZ();
  }

  /**
   * Returns whether the geometry has m values.
   */
  public boolean hasM() {
    return getInternal().hasM();
  }

  /**
   * Two geometries are equal when the engine finds their type, spatial reference and coordinates the same.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof Geometry && getInternal().isEqual(((Geometry) obj).getInternal());
  }

  /**
   * Compares with another geometry, each coordinate within the given tolerance.
   *
   * @param geometry  - the geometry to compare with
   * @param tolerance - the largest difference allowed between two coordinates
   */
  public boolean equals(Geometry geometry, double tolerance) {
    return geometry != null && getInternal().equalsWithTolerance(geometry.getInternal(), tolerance);
  }

  /**
   * Depends only on the kind of geometry, so it stays the same whether or not a core exists yet.
   */
  @Override
  public int hashCode() {
    GeometryType type = getGeometryType();
    return type != null ? type.ordinal() + 1 : 0;
  }

  public CoreGeometry getInternal() {
    return mCoreGeometry;
  }
}
