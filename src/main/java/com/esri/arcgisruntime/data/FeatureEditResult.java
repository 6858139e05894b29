package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreFeatureEditResult;

/**
 * The result of an edit of a feature: the feature's object id and, when the edit failed, its error.
 */
public final class FeatureEditResult {

  private final CoreFeatureEditResult mCoreFeatureEditResult;

  private FeatureEditResult(CoreFeatureEditResult coreFeatureEditResult) {
    mCoreFeatureEditResult = coreFeatureEditResult;
  }

  public static FeatureEditResult createFromInternal(CoreFeatureEditResult coreFeatureEditResult) {
    return coreFeatureEditResult != null ? new FeatureEditResult(coreFeatureEditResult) : null;
  }

  public long getObjectId() {
    return mCoreFeatureEditResult.getObjectId();
  }

  public ArcGISRuntimeException getError() {
    return ArcGISRuntimeException.createFromInternal(mCoreFeatureEditResult.getError());
  }
}
