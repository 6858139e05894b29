package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolyline;

/**
 * A multipart polyline geometry.
 */

public final class Polyline extends Multipart {

  /**
   * Returns null for a null core.
   */
  public static Polyline createFromInternal(CorePolyline coreGeometry) {
    return coreGeometry != null ? new Polyline(coreGeometry) : null;
  }

  /* internal */
  protected Polyline(CorePolyline corePolyline) {
    super(corePolyline);
  }

  /**
   * Construct a Polyline from all of the specified points.
   * <p/>
   * The spatial reference is assumed to be the same as the point collection.
   *
   * @param points - the point collection
   */

  public Polyline(PointCollection points) {
    // A null spatial reference means the one from the points is used.
    this(points, null);
  }

  /**
   * Construct a Polyline from all of the specified points with the specified spatial reference. If the spatial
   * reference is null, use the spatial reference associated with the point collection.
   *
   * @param points           - the point collection
   * @param spatialReference - Spatial reference
   */

  public Polyline(PointCollection points, SpatialReference spatialReference) {
    // Built through a temporary PolylineBuilder, which resolves a null spatial reference from the
    // input. The Part and PartCollection constructors work the same way.
    super(new PolylineBuilder(points, spatialReference));
  }

  /**
   * Construct a Polyline from segments in a part on an existing polyline.
   *
   * @param part - the part
   */

  public Polyline(Part part) {
    this(part, null);
  }

  /**
   * Construct a Polyline from segments in a part on an existing polyline with the specified spatial reference. If the
   * spatial reference is null, use the spatial reference associated with the part.
   *
   * @param part             - the part
   * @param spatialReference - the spatial reference
   */

  public Polyline(Part part, SpatialReference spatialReference) {
    super(new PolylineBuilder(part, spatialReference));
  }

  /**
   * Construct a Polyline from a multi-part geometry.
   *
   * @param parts - the part collection
   */

  public Polyline(PartCollection parts) {
    this(parts, null);
  }

  /**
   * Construct a Polyline from a multi-part geometry with the specified spatial reference. If the spatial reference is
   * null, use the spatial reference associated with the part.
   *
   * @param parts            - the part collection
   * @param spatialReference - the spatial reference
   */

  public Polyline(PartCollection parts, SpatialReference spatialReference) {
    super(new PolylineBuilder(parts, spatialReference));
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public CorePolyline getInternal() {
    // Narrows the base result. Every constructor here supplies a polyline core, either directly or
    // through PolylineBuilder.
    return (CorePolyline) super.getInternal();
  }

}
