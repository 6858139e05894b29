/*
 * Wraps an engine-side preplanned map area so callers can reach its portal item.
 * createFromInternal turns a null core object into null, and getPortalItem builds a new wrapper
 * through PortalItem.createFromInternal on every call.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CorePreplannedMapArea;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * An area of a web map prepared for download: its map area portal item.
 */
public final class PreplannedMapArea {

  private final CorePreplannedMapArea mCorePreplannedMapArea;

  private PreplannedMapArea(CorePreplannedMapArea corePreplannedMapArea) {
    mCorePreplannedMapArea = corePreplannedMapArea;
  }

  public static PreplannedMapArea createFromInternal(CorePreplannedMapArea corePreplannedMapArea) {
    return corePreplannedMapArea != null ? new PreplannedMapArea(corePreplannedMapArea) : null;
  }

  public CorePreplannedMapArea getInternal() {
    return mCorePreplannedMapArea;
  }

  public PortalItem getPortalItem() {
    return PortalItem.createFromInternal(mCorePreplannedMapArea.getPortalItem());
  }
}
