/*
 * Holds the offline map of a GenerateOfflineMapJob that succeeded; the job builds it once and
 * returns it on later calls.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * What a GenerateOfflineMapJob wrote: the offline map.
 */
public final class GenerateOfflineMapResult {

  private final ArcGISMap mOfflineMap;

  GenerateOfflineMapResult(ArcGISMap offlineMap) {
    mOfflineMap = offlineMap;
  }

  public ArcGISMap getOfflineMap() {
    return mOfflineMap;
  }
}
