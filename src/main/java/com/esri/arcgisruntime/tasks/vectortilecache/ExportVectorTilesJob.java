package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;

/**
 * A job created by an {@link ExportVectorTilesTask} that generates a
 * {@link com.esri.arcgisruntime.data.VectorTileCache} and/or an
 * {@link com.esri.arcgisruntime.mapping.ItemResourceCache}, depending on how the job was created.
 * 
 * @see ExportVectorTilesTask#exportVectorTiles(ExportVectorTilesParameters, String)
 * @see ExportVectorTilesTask#exportStyleResourceCache(String)
 * @see ExportVectorTilesTask#exportVectorTiles(ExportVectorTilesParameters, String, String)
 */
public final class ExportVectorTilesJob extends Job {

	private final CoreExportVectorTilesJob mCoreExportVectorTilesJob;

	private ExportVectorTilesResult mResult;

	private ExportVectorTilesParameters mExportVectorTilesParameters;

	/**
	 * Returns null when the core job is null, so every export method on the task can hand back a
	 * null job.
	 */
	public static ExportVectorTilesJob createFromInternal(CoreExportVectorTilesJob coreExportVectorTilesJob) {
		return (coreExportVectorTilesJob != null) ? new ExportVectorTilesJob(coreExportVectorTilesJob) : null;
	}

	/**
	 * Used internally with {@link #createFromInternal(CoreExportVectorTilesJob)}
	 */
	private ExportVectorTilesJob(CoreExportVectorTilesJob coreExportVectorTilesJob) {
		super(coreExportVectorTilesJob);
		mCoreExportVectorTilesJob = coreExportVectorTilesJob;
	}

	@Override
	public ExportVectorTilesResult getResult() {
		// The wrapper is built on first call and cached. If the core result is still null, the
		// field stays null and the lookup runs again on the next call.
		if (mResult == null) {
			mResult = ExportVectorTilesResult.createFromInternal(mCoreExportVectorTilesJob.getResult());
		}
		return mResult;
	}

	/**
	 * Returns the item resource cache path provided with
	 * {@link ExportVectorTilesTask#exportVectorTiles(ExportVectorTilesParameters, String, String) } or
	 * {@link ExportVectorTilesTask#exportStyleResourceCache(String) }.
	 */
	public String getItemResourceCachePath() {
		return mCoreExportVectorTilesJob.getItemResourceCachePath();
	}

	/**
	 * Returns the path to the vtpk file of this job.
	 */
	public String getVectorTileCachePath() {
		return mCoreExportVectorTilesJob.getVectorTileCachePath();
	}

	/**
	 * Returns the parameters used to generate the results in this export vector tile job.
	 */
	public ExportVectorTilesParameters getParameters() {
		// The wrapper is cached after the first non-null conversion. A null from the core is
		// retried on each call.
		if (mExportVectorTilesParameters == null) {
			mExportVectorTilesParameters = ExportVectorTilesParameters.createFromInternal(mCoreExportVectorTilesJob.getParameters());
		}
		return mExportVectorTilesParameters;
	}
}
