package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder;

/**
 * Base class of the geometry builders. The builder's state lives in its core builder.
 */
public abstract class GeometryBuilder {

  protected final CoreGeometryBuilder mCoreGeometryBuilder;

  /**
   * Set by builders made with an explicit spatial reference. When null, the core builder's is used.
   */
  protected SpatialReference mSpatialReference;

  protected GeometryBuilder(CoreGeometryBuilder coreGeometryBuilder) {
    mCoreGeometryBuilder = coreGeometryBuilder;
  }

  /**
   * Called by every method that changes the builder. Nothing is cached from the core builder, so there is nothing to
   * invalidate here.
   */
  protected void setDirty() {
  }

  /**
   * Gets the spatial reference of the geometry being built, or null if it has none.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference != null) {
      return mSpatialReference;
    }
    return SpatialReference.createFromInternal(mCoreGeometryBuilder.getSpatialReference());
  }

  /**
   * Returns a new geometry from the builder's current state.
   */
  public abstract Geometry toGeometry();

  /**
   * Replaces the builder's content with the given geometry, whose spatial reference the builder takes.
   *
   * @param geometry - the geometry to copy into the builder
   */
  public void replaceGeometry(Geometry geometry) {
    setDirty();
    mCoreGeometryBuilder.replaceGeometry(geometry != null ? geometry.getInternal() : null);
    mSpatialReference = null;
  }

  /**
   * Gets the kind of this builder, or null for a subclass defined outside this package.
   */
  public GeometryBuilderType getBuilderType() {
    if (this instanceof PointBuilder) {
      return GeometryBuilderType.POINT_BUILDER;
    } else if (this instanceof PolylineBuilder) {
      return GeometryBuilderType.POLYLINE_BUILDER;
    } else if (this instanceof PolygonBuilder) {
      return GeometryBuilderType.POLYGON_BUILDER;
    } else if (this instanceof MultipointBuilder) {
      return GeometryBuilderType.MULTIPOINT_BUILDER;
    }
    return null;
  }

  /**
   * Returns whether the geometry being built has z coordinates.
   */
  public boolean hasZ() {
    return mCoreGeometryBuilder.hasZ();
  }

  /**
   * Returns whether the geometry being built has m values.
   */
  public boolean hasM() {
    return mCoreGeometryBuilder.hasM();
  }

  protected CoreGeometryBuilder getInternal() {
    return mCoreGeometryBuilder;
  }
}
