package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.CorePolygonBuilder;

/**
 * Methods used to construct a polygon.
 */

public final class PolygonBuilder extends MultipartBuilder {

  /**
   * Returns null for a null core builder.
   */
  public static PolygonBuilder createFromInternal(CorePolygonBuilder coreBuilder) {
    return coreBuilder != null ? new PolygonBuilder(coreBuilder) : null;
  }

  /* internal */
  protected PolygonBuilder(CorePolygonBuilder corePolygonBuilder) {
    super(corePolygonBuilder);
  }

  /**
   * Constructs an empty polygon builder with the (optional) specified spatial reference.
   *
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PolygonBuilder(SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null.
    this(new CorePolygonBuilder(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Constructs a polygon builder which contains a copy of the provided polygon.
   *
   * @param polygon - Polygon to copy
   */

  public PolygonBuilder(Polygon polygon) {
    // A null polygon is passed to the core builder as null.
    this(new CorePolygonBuilder(polygon != null ? polygon.getInternal() : null));
  }

  /**
   * Construct a polygon with points. The spatial reference is assumed to be the same as the point collection.
   *
   * @param points - PointCollection to construct polygon from
   */

  public PolygonBuilder(PointCollection points) {
    this(points, null);
  }

  /**
   * Constructs a polygon builder with the points in the specified point collection with the (optional) specified
   * spatial reference.
   *
   * @param points           - PointCollection to construct polygon from
   * @param spatialReference - <code>SpatialReference</code> of the new polygon builder
   */

  public PolygonBuilder(PointCollection points, SpatialReference spatialReference) {
    // The spatial reference must be resolved before the core builder exists, since it is given at
    // creation. The points are then handed to MultipartBuilder separately.
    super(new CorePolygonBuilder(getNonNullSpatialRefFromPoints(points, spatialReference)), points);
  }

  /**
   * Construct a polygon with a part from an existing polygon.
   *
   * @param part - Part to construct polygon from
   */

  public PolygonBuilder(Part part) {
    this(part, null);
  }

  /**
   * Constructs a polygon builder with a part from an existing polygon with the (optional) specified spatial reference.
   *
   * @param part             - Part to construct polygon from
   * @param spatialReference - SpatialReference of the new polygon builder
   */

  public PolygonBuilder(Part part, SpatialReference spatialReference) {
    // Same order for a part: the spatial reference comes from the segments first, then the part is
    // added.
    super(new CorePolygonBuilder(getNonNullSpatialRefFromSegments(part, spatialReference)), part);
  }

  /**
   * Construct a polygon with parts from an existing polygon.
   *
   * @param parts - Part collection to construct polygon from
   */

  public PolygonBuilder(PartCollection parts) {
    this(parts, null);
  }

  /**
   * Constructs a polygon builder with parts from an existing polygon with the (optional) specified spatial reference.
   *
   * @param parts            - Part collection to construct polygon from
   * @param spatialReference - SpatialReference of the new polygon builder
   */

  public PolygonBuilder(PartCollection parts, SpatialReference spatialReference) {
    // Same order for parts: the spatial reference is resolved first, then the parts are added.
    super(new CorePolygonBuilder(getNonNullSpatialRefFromParts(parts, spatialReference)), parts);
  }

  /**
   * Constructs a new Polygon from the current state of the PolygonBuilder.
   */

  @Override
  public Polygon toGeometry() {
    // Each call returns a new Polygon wrapping the core result.
    return new Polygon((CorePolygon) mCoreGeometryBuilder.toGeometry());
  }

  /**
   * Returns a polyline representing the boundary of the polygon.
   */

  public Polyline toPolyline() {
    // Unlike Polygon.toPolyline, this always returns a Polyline object and never null.
    return new Polyline(((CorePolygonBuilder) mCoreGeometryBuilder).getBoundary());
  }
}
