/*
 * Builds a native offline map task from either a map or a portal item, passing 0 for a null
 * argument, and forwards every query to static native methods with the stored handle. Work runs in
 * two steps. Methods that return a CoreTask ask for default generate parameters, capabilities or
 * preplanned areas, and the types they end with match the parameters taken by generateOfflineMap
 * and downloadPreplannedOfflineMap, which return jobs. Load state goes through a CoreLoadable made
 * lazily on the same handle. dispose and the finalizer share releaseNative, which runs once: it
 * releases the loadable, destroys the native task and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that takes a web map offline: a loadable that reads the web map and its layers, and makes the jobs that generate an offline map or download a preplanned area of it.
 */
public class CoreOfflineMapTask implements Loadable2 {
	/**
	 * Native task address, set by either constructor; 0 after release.
	 */
	protected long handle;

	/**
	 * Created on the first call to loadable(); null means it never was, so release skips it.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreOfflineMapTask(CoreMap map) {
		handle = nativeCreateWithMap(map != null ? map.getHandle() : 0);
	}

	public CoreOfflineMapTask(CorePortalItem portalItem) {
		handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
	}

	/** The web map; for a task of a portal item, once loaded. */
	public CoreMap getMap() {
		return CoreMap.fromHandle(nativeGetMap(getHandle()));
	}

	public CorePortalItem getPortalItem() {
		return CorePortalItem.fromHandle(nativeGetPortalItem(getHandle()));
	}

	/** A task that ends with parameters for taking the area offline. */
	public CoreTask createDefaultGenerateParameters(CoreGeometry areaOfInterest) {
		// A null area is passed as 0; the parameters come from the returned CoreTask, not from
		// this call.
		return CoreTask.fromHandle(nativeCreateDefaultGenerateParameters(getHandle(),
				areaOfInterest != null ? areaOfInterest.getHandle() : 0));
	}

	/** A task that ends with what the parameters let go offline. */
	public CoreTask getOfflineMapCapabilities(CoreGenerateOfflineMapParameters parameters) {
		return CoreTask.fromHandle(nativeGetOfflineMapCapabilities(getHandle(),
				parameters != null ? parameters.getHandle() : 0));
	}

	public CoreGenerateOfflineMapJob generateOfflineMap(CoreGenerateOfflineMapParameters parameters,
			String downloadDirectory) {
		// The parameters handle (0 when null) and the directory string go to native code as given;
		// the factory's CoreJob is cast to the generate job type.
		return (CoreGenerateOfflineMapJob) CoreJob.createCoreJobFromHandle(nativeGenerateOfflineMap(getHandle(),
				parameters != null ? parameters.getHandle() : 0, downloadDirectory));
	}

	/** A task that ends with an array of the web map's preplanned areas. */
	public CoreTask getPreplannedMapAreas() {
		return CoreTask.fromHandle(nativeGetPreplannedMapAreas(getHandle()));
	}

	public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(CorePreplannedMapArea area,
			String downloadDirectory) {
		// Same as the three-argument overload with excludeBasemap set to false.
		return downloadPreplannedOfflineMap(area, downloadDirectory, false);
	}

	public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(CorePreplannedMapArea area,
			String downloadDirectory, boolean excludeBasemap) {
		return (CoreDownloadPreplannedOfflineMapJob) CoreJob.createCoreJobFromHandle(
				nativeDownloadPreplannedOfflineMap(getHandle(), area != null ? area.getHandle() : 0, downloadDirectory,
						excludeBasemap));
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * synchronized so that concurrent first calls create one CoreLoadable, not two.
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
		// Exceptions from releaseNative are printed to standard error instead of escaping, and
		// super.finalize still runs in the finally block.
		try {
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapTask.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	/**
	 * compareAndSet makes the body run at most once, whichever of dispose or finalize comes first;
	 * the loadable is released before the native task it wraps is destroyed.
	 */
	private void releaseNative() {
		if (mDisposed.compareAndSet(false, true)) {
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreateWithMap(long map);

	private static native long nativeCreateWithPortalItem(long portalItem);

	private static native long nativeGetMap(long handle);

	private static native long nativeGetPortalItem(long handle);

	private static native long nativeCreateDefaultGenerateParameters(long handle, long areaOfInterest);

	private static native long nativeGetOfflineMapCapabilities(long handle, long parameters);

	private static native long nativeGenerateOfflineMap(long handle, long parameters, String downloadDirectory);

	private static native long nativeGetPreplannedMapAreas(long handle);

	private static native long nativeDownloadPreplannedOfflineMap(long handle, long area, String downloadDirectory,
			boolean excludeBasemap);

	private static native void nativeDestroy(long handle);
}
