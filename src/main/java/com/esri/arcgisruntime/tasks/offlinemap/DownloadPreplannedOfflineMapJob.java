package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * A job that downloads a preplanned area of a web map into a directory; its result gives the offline map.
 */
public final class DownloadPreplannedOfflineMapJob extends Job {

  private final CoreDownloadPreplannedOfflineMapJob mCoreDownloadPreplannedOfflineMapJob;
  private DownloadPreplannedOfflineMapResult mResult;

  private DownloadPreplannedOfflineMapJob(CoreDownloadPreplannedOfflineMapJob coreJob) {
    super(coreJob);
    mCoreDownloadPreplannedOfflineMapJob = coreJob;
  }

  /**
   * Wraps the task's core job; the job keeps neither the task nor the area it was made for.
   */
  public static DownloadPreplannedOfflineMapJob createFromInternal(CoreDownloadPreplannedOfflineMapJob coreJob,
      OfflineMapTask offlineMapTask, PreplannedMapArea area) {
    return coreJob != null ? new DownloadPreplannedOfflineMapJob(coreJob) : null;
  }

  @Override
  public synchronized DownloadPreplannedOfflineMapResult getResult() {
    if (mResult == null && getStatus() == Status.SUCCEEDED) {
      mResult = new DownloadPreplannedOfflineMapResult(
          ArcGISMap.createFromInternal(mCoreDownloadPreplannedOfflineMapJob.getOfflineMap()));
    }
    return mResult;
  }
}
