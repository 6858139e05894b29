/*
 * Builds a Multipoint on top of a native core multipoint builder. Every public constructor ends in
 * the protected one, which stores the core object and passes it to GeometryBuilder. Points are
 * read and edited through a PointCollection wrapped around the core builder's points. toGeometry
 * asks the core builder for the finished geometry. When points come without a spatial reference,
 * the first point's reference is used.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CoreMultipointBuilder;

import java.util.Iterator;

/**
 * MultipointBuilder is used to build/modify Multipoint geometry.
 */
public final class MultipointBuilder extends GeometryBuilder {

  private CoreMultipointBuilder mCoreMultipointBuilder;
  /**
   * Created on the first getPoints call and kept, so later calls return the same wrapper.
   */
  private PointCollection mPoints;

  protected MultipointBuilder(CoreMultipointBuilder coreMultipointBuilder) {
    super(coreMultipointBuilder);
    mCoreMultipointBuilder = coreMultipointBuilder;
  }

  public MultipointBuilder(SpatialReference sr) {
    this(new CoreMultipointBuilder(sr != null ? sr.getInternal() : null));

    // Kept on the Java side as well as passed to the core builder, where a null sr becomes a null
    // core reference.
    mSpatialReference = sr;
  }

  public MultipointBuilder(Multipoint multipoint) {
    this(new CoreMultipointBuilder(multipoint != null ? multipoint.getInternal() : null));
  }

  public MultipointBuilder(Iterable<Point> points) {
    this(points, null);
  }

  public MultipointBuilder(Iterable<Point> points, SpatialReference spatialReference) {
    // The spatial reference must be settled before the core builder is made, so it is resolved
    // from the points here. The points themselves are added only afterwards, through getPoints.
    this(resolveSpatialReference(points, spatialReference));

    if (points != null) {
      PointCollection pc = getPoints();
      for (Point p : points) {
        pc.add(p);
      }
    }
  }

  public static MultipointBuilder createFromInternal(CoreMultipointBuilder coreMultipointBuilder) {
    return (coreMultipointBuilder != null) ? new MultipointBuilder(coreMultipointBuilder) : null;
  }

  /**
   * Returns the points of the Multipoint being built.
   */
  public PointCollection getPoints() {
    if (mPoints == null) {
      mPoints = PointCollection.createFromInternal(mCoreMultipointBuilder.getPoints());
    }
    return mPoints;
  }

  /**
   * Generates and returns the Multipoint from this MultipointBuilder.
   */
  @Override
  public Multipoint toGeometry() {
    return Multipoint.createFromInternal((CoreMultipoint) mCoreMultipointBuilder.toGeometry());
  }

  @Override
  public GeometryBuilderType getBuilderType() {
    return GeometryBuilderType.MULTIPOINT_BUILDER;
  }

  @Override
  public boolean hasZ() {
    return mCoreMultipointBuilder.hasZ();
  }

  @Override
  public boolean hasM() {
    return mCoreMultipointBuilder.hasM();
  }

  @Override
  protected CoreMultipointBuilder getInternal() {
    return mCoreMultipointBuilder;
  }
  
  
  private static SpatialReference resolveSpatialReference(Iterable<Point> geometries, SpatialReference defaultSr) {
    if (defaultSr == null && geometries != null) {
      Iterator<Point> it = geometries.iterator();
      // For points A (in sr1) and B with defaultSr null, the result is sr1. A non-null defaultSr,
      // or an empty iterable, comes back unchanged.
      if (it != null && it.hasNext()) {
        Point p = it.next();
        defaultSr = p.getSpatialReference();
      }
    }
    
    return defaultSr;
  }

}
