/*
 * Creates a native sync task from a map handle, passing 0 for a null map, and forwards map lookup
 * and job creation to static native methods. Load state and load listeners go to a CoreLoadable
 * that is built lazily on the same handle on first use. Release happens once, by dispose or the
 * finalizer: it releases the loadable if one was made, then destroys the native task and zeroes
 * the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that syncs an offline map with the services its layers were taken from: a loadable that finds the map's replicas.
 */
public class CoreOfflineMapSyncTask implements Loadable2 {
	protected long handle;

	/**
	 * Null until a load method or listener setter first calls loadable(); it shares the task's
	 * handle.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreOfflineMapSyncTask(CoreMap map) {
		handle = nativeCreate(map != null ? map.getHandle() : 0);
	}

	public CoreMap getMap() {
		return CoreMap.fromHandle(nativeGetMap(getHandle()));
	}

	public CoreOfflineMapSyncJob syncOfflineMap(CoreOfflineMapSyncParameters parameters) {
		// createCoreJobFromHandle returns a CoreJob, so the result is cast down to the sync job
		// type; a null parameters object is passed to native code as 0.
		return (CoreOfflineMapSyncJob) CoreJob.createCoreJobFromHandle(nativeSyncOfflineMap(getHandle(),
				parameters != null ? parameters.getHandle() : 0));
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * synchronized so that two threads calling at once build only one CoreLoadable.
	 */
	private synchronized CoreLoadable loadable() {
		if (mLoadable == null) {
			mLoadable = new CoreLoadable(getHandle());
		}
		return mLoadable;
	}

	@Override
	public CoreError getLoadError() {
		return loadable().getLoadError();
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return loadable().getLoadStatus();
	}

	@Override
	public void cancelLoad() {
		loadable().cancelLoad();
	}

	@Override
	public void load() {
		loadable().load();
	}

	@Override
	public void retryLoad() {
		loadable().retryLoad();
	}

	@Override
	public void setDoneLoadingListener(DoneLoadingListener listener) {
		loadable().setDoneLoadingListener(listener);
	}

	@Override
	public void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
		loadable().setLoadStatusChangedListener(listener);
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener listener) {
		loadable().setRequestRequiredListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncTask.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		if (mDisposed.compareAndSet(false, true)) {
			// The loadable is released before the task it was built on is destroyed.
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(long map);

	private static native long nativeGetMap(long handle);

	private static native long nativeSyncOfflineMap(long handle, long parameters);

	private static native void nativeDestroy(long handle);
}
