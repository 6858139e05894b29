package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native job that downloads a preplanned area of a web map as an offline map into a directory.
 */
public class CoreDownloadPreplannedOfflineMapJob extends CoreJob {

	protected CoreDownloadPreplannedOfflineMapJob() {
	}

	/** The offline map written, once the job has succeeded. */
	public CoreMap getOfflineMap() {
		return CoreMap.fromHandle(nativeGetOfflineMap(getHandle()));
	}

	private static native long nativeGetOfflineMap(long handle);
}
