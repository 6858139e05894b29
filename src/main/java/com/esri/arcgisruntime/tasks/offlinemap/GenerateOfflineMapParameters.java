/*
 * Wraps core parameters that say which area of a web map to take offline. The constructor is
 * private, so instances come only from createFromInternal, and getInternal hands the same core
 * object back.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapParameters;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * What to take offline from a web map: the area of interest.
 */
public final class GenerateOfflineMapParameters {

  private final CoreGenerateOfflineMapParameters mCoreGenerateOfflineMapParameters;

  private GenerateOfflineMapParameters(CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
    mCoreGenerateOfflineMapParameters = coreGenerateOfflineMapParameters;
  }

  public static GenerateOfflineMapParameters createFromInternal(
      CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
    // Null core parameters give null rather than an empty wrapper.
    return coreGenerateOfflineMapParameters != null
        ? new GenerateOfflineMapParameters(coreGenerateOfflineMapParameters) : null;
  }

  public CoreGenerateOfflineMapParameters getInternal() {
    return mCoreGenerateOfflineMapParameters;
  }

  public Geometry getAreaOfInterest() {
    // Converts the core geometry to a Java geometry on each call; no geometry is stored here.
    return ConversionUtils.toGeometry(mCoreGenerateOfflineMapParameters.getAreaOfInterest());
  }
}
