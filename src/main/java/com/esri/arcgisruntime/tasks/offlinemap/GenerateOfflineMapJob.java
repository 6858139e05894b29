package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * A job that takes an area of a web map offline into a directory; its result gives the offline map.
 */
public final class GenerateOfflineMapJob extends Job {

  private final CoreGenerateOfflineMapJob mCoreGenerateOfflineMapJob;
  private final OfflineMapTask mOfflineMapTask;
  private final GenerateOfflineMapParameters mGenerateOfflineMapParameters;
  private GenerateOfflineMapResult mResult;

  private GenerateOfflineMapJob(CoreGenerateOfflineMapJob coreJob, OfflineMapTask offlineMapTask, GenerateOfflineMapParameters parameters) {
    super(coreJob);
    mCoreGenerateOfflineMapJob = coreJob;
    mOfflineMapTask = offlineMapTask;
    mGenerateOfflineMapParameters = parameters;
  }

  public static GenerateOfflineMapJob createFromInternal(CoreGenerateOfflineMapJob coreJob, OfflineMapTask offlineMapTask,
      GenerateOfflineMapParameters parameters) {
    return coreJob != null ? new GenerateOfflineMapJob(coreJob, offlineMapTask, parameters) : null;
  }

  public OfflineMapTask getOfflineMapTask() {
    return mOfflineMapTask;
  }

  public GenerateOfflineMapParameters getParameters() {
    return mGenerateOfflineMapParameters;
  }

  @Override
  public synchronized GenerateOfflineMapResult getResult() {
    if (mResult == null && getStatus() == Status.SUCCEEDED) {
      mResult = new GenerateOfflineMapResult(ArcGISMap.createFromInternal(mCoreGenerateOfflineMapJob.getOfflineMap()));
    }
    return mResult;
  }
}
