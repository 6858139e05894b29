/*
 * Holds the offline map of a download job that succeeded; the job builds this result once and then
 * returns it on later calls.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * What a DownloadPreplannedOfflineMapJob wrote: the offline map.
 */
public final class DownloadPreplannedOfflineMapResult {

  private final ArcGISMap mOfflineMap;

  /**
   * Package-private, so only code in this package, such as the job, creates results.
   */
  DownloadPreplannedOfflineMapResult(ArcGISMap offlineMap) {
    mOfflineMap = offlineMap;
  }

  public ArcGISMap getOfflineMap() {
    return mOfflineMap;
  }
}
