package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreEnvelope;

/**
 * A rectangle aligned with the axes of its spatial reference, given by its minimum and maximum x and y.
 */
public final class Envelope extends Geometry {

  /**
   * Constructs an envelope from its corners.
   *
   * @param xMin             - minimum x
   * @param yMin             - minimum y
   * @param xMax             - maximum x
   * @param yMax             - maximum y
   * @param spatialReference - spatial reference, or null
   */
  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    this(new CoreEnvelope(xMin, yMin, xMax, yMax, spatialReference != null ? spatialReference.getInternal() : null));
  }

  private Envelope(CoreEnvelope coreEnvelope) {
    mCoreGeometry = coreEnvelope;
  }

  public static Envelope createFromInternal(CoreEnvelope coreEnvelope) {
    return coreEnvelope != null ? new Envelope(coreEnvelope) : null;
  }

  @Override
  public CoreEnvelope getInternal() {
    return (CoreEnvelope) super.getInternal();
  }
}
