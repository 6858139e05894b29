package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolygon;

/**
 * A multipart polygon geometry.
 *
 * @see <code>Multipart</code>
 * @see <code>Geometry</code>
 */

public final class Polygon extends Multipart {

  /**
   * Returns null for a null core.
   */
  public static Polygon createFromInternal(CorePolygon coreGeometry) {
    return coreGeometry != null ? new Polygon(coreGeometry) : null;
  }

  /* internal */
  protected Polygon(CorePolygon corePolygon) {
    super(corePolygon);
  }

  /**
   * Construct a Polygon all of the specified points.
   * <p/>
   * The spatial reference is assumed to be the same as the point collection.
   *
   * @param points - PointCollection to construct polygon from
   */

  public Polygon(PointCollection points) {
    // A null spatial reference means the one from the points is used.
    this(points, null);
  }

  /**
   * Construct a Polygon all of the specified points with specified spatial reference. If the spatial reference is null,
   * the spatial reference associated with the point collection is used.
   *
   * @param points           - PointCollection to construct polygon from
   * @param spatialReference - Spatial reference
   */

  public Polygon(PointCollection points, SpatialReference spatialReference) {
    // Built through a temporary PolygonBuilder, which resolves a null spatial reference from the
    // input. The Part and PartCollection constructors work the same way.
    super(new PolygonBuilder(points, spatialReference));
  }

  /**
   * Construct a Polygon from segments in a part on an existing polygon.
   *
   * @param part - Part to construct polygon from
   */

  public Polygon(Part part) {
    this(part, null);
  }

  /**
   * Construct a Polygon from segments in a part on an existing polygon with specified spatial reference. If the spatial
   * reference is null, the spatial reference associated with the part is used.
   *
   * @param part             - Part to construct polygon from
   * @param spatialReference - Spatial reference
   */

  public Polygon(Part part, SpatialReference spatialReference) {
    super(new PolygonBuilder(part, spatialReference));
  }

  /**
   * Construct a Polygon from an existing polygon.
   *
   * @param parts - Part collection to construct polygon from
   */

  public Polygon(PartCollection parts) {
    this(parts, null);
  }

  /**
   * Construct a Polygon from an existing polygon with specified spatial reference. If the spatial reference is null,
   * the spatial reference associated with the part is used.
   *
   * @param parts            - Part collection to construct polygon from
   * @param spatialReference - Spatial reference
   */

  public Polygon(PartCollection parts, SpatialReference spatialReference) {
    super(new PolygonBuilder(parts, spatialReference));
  }

  /**
   * Returns a polyline representing the boundary of the polygon.
   */

  public Polyline toPolyline() {
    // Returns null if the core gives no boundary.
    return Polyline.createFromInternal(((CorePolygon) mCoreMultipart).getBoundary());
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public CorePolygon getInternal() {
    // Narrows the base result. Every constructor here supplies a polygon core, either directly or
    // through PolygonBuilder.
    return (CorePolygon) super.getInternal();
  }

}
