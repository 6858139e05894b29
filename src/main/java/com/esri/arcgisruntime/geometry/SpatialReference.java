package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

/**
 * The coordinate system of a geometry, known by its well-known ID (wkid). Two spatial references with the same wkid
 * are equal.
 */
public final class SpatialReference {

  private final CoreSpatialReference mCoreSpatialReference;

  private SpatialReference(CoreSpatialReference coreSpatialReference) {
    mCoreSpatialReference = coreSpatialReference;
  }

  /**
   * Creates a spatial reference from its well-known ID.
   *
   * @param wkid - well-known ID of the spatial reference
   */
  public static SpatialReference create(int wkid) {
    return new SpatialReference(new CoreSpatialReference(wkid));
  }

  public static SpatialReference createFromInternal(CoreSpatialReference coreSpatialReference) {
    return coreSpatialReference != null ? new SpatialReference(coreSpatialReference) : null;
  }

  /**
   * Gets the well-known ID of the spatial reference.
   */
  public int getWkid() {
    return mCoreSpatialReference.getWKID();
  }

  public CoreSpatialReference getInternal() {
    return mCoreSpatialReference;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof SpatialReference && ((SpatialReference) obj).getWkid() == getWkid();
  }

  @Override
  public int hashCode() {
    return getWkid();
  }
}
