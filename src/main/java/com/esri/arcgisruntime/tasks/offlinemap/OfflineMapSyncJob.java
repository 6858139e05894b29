package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.CoreSubjobAddedListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.ArrayList;

/**
 * Represents an asynchronous job that synchronizes an Offline map. A map is synchronized through use of an
 * OfflineMapSyncTask.
 *
 * @see OfflineMapSyncTask
 */
public final class OfflineMapSyncJob extends Job {

    private final CoreOfflineMapSyncJob mCoreOfflineMapSyncJob;
    private final CoreArrayObservable mCoreSubjobs;

    private OfflineMapSyncResult mResult;

    private final ArrayList<Job> mSubjobs = new ArrayList<>();

    private final CoreSubjobAddedListener mCoreSubjobAddedCallbackListener =
        new CoreSubjobAddedListener() {
            @Override
            public void onSubjobAdded(long subjob, CoreElement element) {
                // Each subjob arrives as a CoreElement and is converted to a Job. It takes the
                // parent's request configuration as it stands when the subjob is added, so a
                // configuration set on the parent afterwards does not reach subjobs that already
                // exist.
                Job job = (Job) ConversionUtils.fromCoreElement(element);
                job.setRequestConfiguration(getRequestConfiguration());
                // Additions are made while holding the list's own monitor, so any code reading
                // mSubjobs must lock on the same object.
                synchronized (mSubjobs) {
                    mSubjobs.add(job);
                }
            }
        };

    private OfflineMapSyncJob(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
        super(coreOfflineMapSyncJob);

        mCoreOfflineMapSyncJob = coreOfflineMapSyncJob;

        // Cache the array of subjobs.
        mCoreSubjobs = mCoreOfflineMapSyncJob.getSubjobs();

        // The listener is attached only after this check, so subjobs already in the array would
        // never pass through onSubjobAdded. The constructor refuses that case rather than leave
        // them unwrapped.
        if (!mCoreSubjobs.isEmpty()) {
            throw new IllegalStateException("Internal error: " +
                "OfflineMapSyncJob constructor expected array of subjobs to be empty");
        }

        mCoreSubjobs.addListener(mCoreSubjobAddedCallbackListener);
    }

    /**
     * Returns an OfflineMapSyncJob from an internal delegate.
     *
     * @param coreOfflineMapSyncJob an internal job delegate.
     * @return an OfflineMapSyncJob object from an internal delegate, or null if the delegate is null.
     */
    public static OfflineMapSyncJob createFromInternal(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
        return coreOfflineMapSyncJob != null ? new OfflineMapSyncJob(coreOfflineMapSyncJob) : null;
    }

    @Override
    public OfflineMapSyncResult getResult() {
        // The result is converted once and cached. A null core result leaves mResult null, so the
        // conversion is tried again on the next call.
        if (mResult == null) {
            mResult = OfflineMapSyncResult.createFromInternal(mCoreOfflineMapSyncJob.getResult());
        }

        return mResult;
    }
}
