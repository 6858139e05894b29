package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native job that syncs an offline map's replicas with their services: it uploads the local edits and
 * downloads the services' changes.
 */
public class CoreOfflineMapSyncJob extends CoreJob {

	protected CoreOfflineMapSyncJob() {
	}

	/** The jobs the sync runs for its replicas, added as it goes. */
	public CoreArrayObservable getSubjobs() {
		return CoreArrayObservable.fromHandle(nativeGetSubjobs(getHandle()));
	}

	public CoreOfflineMapSyncResult getResult() {
		return CoreOfflineMapSyncResult.fromHandle(nativeGetResult(getHandle()));
	}

	private static native long nativeGetSubjobs(long handle);

	private static native long nativeGetResult(long handle);
}
