package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native job that takes an area of a web map offline: it makes a replica of each layer's service for the
 * area, downloads it and writes the offline map into a directory.
 */
public class CoreGenerateOfflineMapJob extends CoreJob {

	protected CoreGenerateOfflineMapJob() {
	}

	/** The offline map written, once the job has succeeded. */
	public CoreMap getOfflineMap() {
		return CoreMap.fromHandle(nativeGetOfflineMap(getHandle()));
	}

	private static native long nativeGetOfflineMap(long handle);
}
