package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreAnalysisOverlay;

/**
 * A layer of analyses that a SceneView draws over its scene; add it to the view's analysis overlays.
 */
public final class AnalysisOverlay {

  private final CoreAnalysisOverlay mCoreAnalysisOverlay;

  public AnalysisOverlay() {
    this(new CoreAnalysisOverlay());
  }

  private AnalysisOverlay(CoreAnalysisOverlay coreAnalysisOverlay) {
    mCoreAnalysisOverlay = coreAnalysisOverlay;
  }

  public static AnalysisOverlay createFromInternal(CoreAnalysisOverlay coreAnalysisOverlay) {
    return coreAnalysisOverlay != null ? new AnalysisOverlay(coreAnalysisOverlay) : null;
  }

  public CoreAnalysisOverlay getInternal() {
    return mCoreAnalysisOverlay;
  }
}
