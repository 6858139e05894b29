package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * A job that takes an area of a web map offline into a directory; its result gives the offline map.
 */
public final class GenerateOfflineMapJob extends Job {

  private final CoreGenerateOfflineMapJob mCoreGenerateOfflineMapJob;
  private GenerateOfflineMapResult mResult;

  private GenerateOfflineMapJob(CoreGenerateOfflineMapJob coreJob) {
    super(coreJob);
    mCoreGenerateOfflineMapJob = coreJob;
  }

  /**
   * Wraps the task's core job; the job keeps neither the task nor the parameters it was made for.
   */
  public static GenerateOfflineMapJob createFromInternal(CoreGenerateOfflineMapJob coreJob,
      OfflineMapTask offlineMapTask, GenerateOfflineMapParameters parameters) {
    return coreJob != null ? new GenerateOfflineMapJob(coreJob) : null;
  }

  @Override
  public synchronized GenerateOfflineMapResult getResult() {
    if (mResult == null && getStatus() == Status.SUCCEEDED) {
      mResult = new GenerateOfflineMapResult(
          ArcGISMap.createFromInternal(mCoreGenerateOfflineMapJob.getOfflineMap()));
    }
    return mResult;
  }
}
