package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreOfflineCapability;

/**
 * Whether a layer can be taken offline, and if not, the error that says why.
 */
public final class OfflineCapability {

  private final CoreOfflineCapability mCoreOfflineCapability;

  OfflineCapability(CoreOfflineCapability coreOfflineCapability) {
    mCoreOfflineCapability = coreOfflineCapability;
  }

  public boolean isSupportsOffline() {
    return mCoreOfflineCapability.getSupportsOffline();
  }

  public ArcGISRuntimeException getError() {
    return ArcGISRuntimeException.createFromInternal(mCoreOfflineCapability.getError());
  }
}
