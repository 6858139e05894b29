package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolyline;
import com.esri.arcgisruntime.internal.jni.CorePolylineBuilder;

/**
 * Methods used to construct a polyline.
 */

public final class PolylineBuilder extends MultipartBuilder {

  /**
   * Returns null for a null core builder.
   */
  public static PolylineBuilder createFromInternal(CorePolylineBuilder coreBuilder) {
    return coreBuilder != null ? new PolylineBuilder(coreBuilder) : null;
  }

  /* internal */
  protected PolylineBuilder(CorePolylineBuilder corePolylineBuilder) {
    super(corePolylineBuilder);
  }

  /**
   * Constructs an empty PolylineBuilder with the optional specified spatial reference.
   *
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PolylineBuilder(SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null.
    this(new CorePolylineBuilder(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Constructs a PolylineBuilder which contains a copy of the provided Polyline
   *
   * @param polyline - Polyline to copy
   */

  public PolylineBuilder(Polyline polyline) {
    // A null polyline is passed to the core builder as null.
    this(new CorePolylineBuilder(polyline != null ? polyline.getInternal() : null));
  }

  /**
   * Construct a polyline with points. The spatial reference is assumed to be the same as the point collection.
   *
   * @param points - Collection of points of type PointCollection
   */

  public PolylineBuilder(PointCollection points) {
    this(points, null);
  }

  /**
   * Constructs a PolylineBuilder with points in the provided PointCollection with the optional specified spatial
   * reference.
   *
   * @param points           - Collection of points of type PointCollection
   * @param spatialReference - <code>SpatialReference</code> of the new PolylineBuilder
   */

  public PolylineBuilder(PointCollection points, SpatialReference spatialReference) {
    // The spatial reference must be resolved before the core builder exists, since it is given at
    // creation. The points are then handed to MultipartBuilder separately.
    super(new CorePolylineBuilder(getNonNullSpatialRefFromPoints(points, spatialReference)), points);
  }

  /**
   * Construct a polyline with a part from an existing polyline
   *
   * @param part - Part to construct polyline from
   */

  public PolylineBuilder(Part part) {
    this(part, null);
  }

  /**
   * Construct a polyline builder with a part from an existing polyline.
   *
   * @param part             - Part type that contains the polyline information.
   * @param spatialReference - <code>SpatialReference</code> of the new PolylineBuilder
   */

  public PolylineBuilder(Part part, SpatialReference spatialReference) {
    // Same order for a part: the spatial reference comes from the segments first, then the part is
    // added.
    super(new CorePolylineBuilder(getNonNullSpatialRefFromSegments(part, spatialReference)), part);
  }

  /**
   * Construct a polyline with parts from an existing polyline
   *
   * @param parts - Part collection to construct polyline from
   */

  public PolylineBuilder(PartCollection parts) {
    this(parts, null);
  }

  /**
   * Construct a polyline builder with parts from an existing polyline with the optional spatial reference.
   *
   * @param parts            - Part collection to construct polyline from.
   * @param spatialReference - <code>SpatialReference</code> of the new PolylineBuilder
   */

  public PolylineBuilder(PartCollection parts, SpatialReference spatialReference) {
    // Same order for parts: the spatial reference is resolved first, then the parts are added.
    super(new CorePolylineBuilder(getNonNullSpatialRefFromParts(parts, spatialReference)), parts);
  }

  /**
   * Constructs a Polyline from the current state of the PolylineBuilder.
   */

  @Override
  public Polyline toGeometry() {
    // Each call returns a new Polyline wrapping the core result.
    return new Polyline((CorePolyline) mCoreGeometryBuilder.toGeometry());
  }

}
