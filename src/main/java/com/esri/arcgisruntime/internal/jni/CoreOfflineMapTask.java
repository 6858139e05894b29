package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that takes a web map offline: a loadable that reads the web map and its layers, and makes the jobs that generate an offline map or download a preplanned area of it.
 */
public class CoreOfflineMapTask implements Loadable2 {
	protected long handle;

	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;

	private long mDoneLoadingCallbackHandle;

	private WeakReference<LoadStatusChangedListener2> mLoadStatusChangedCallbackListener;

	private long mLoadStatusChangedCallbackHandle;

	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;

	private long mRequestRequiredCallbackHandle;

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
		return (CoreGenerateOfflineMapJob) CoreJob.createCoreJobFromHandle(nativeGenerateOfflineMap(getHandle(),
				parameters != null ? parameters.getHandle() : 0, downloadDirectory));
	}

	/** A task that ends with an array of the web map's preplanned areas. */
	public CoreTask getPreplannedMapAreas() {
		return CoreTask.fromHandle(nativeGetPreplannedMapAreas(getHandle()));
	}

	public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(CorePreplannedMapArea area,
			String downloadDirectory) {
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

	@Override
	public CoreError getLoadError() {
		return CoreError.fromHandle(nativeGetLoadError(getHandle()));
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
	}

	@Override
	public void cancelLoad() {
		nativeCancelLoad(getHandle());
	}

	@Override
	public void load() {
		nativeLoad(getHandle());
	}

	// Invoked from native code; an unhandled error is released here.
	protected void onDoneLoading(long error) {
		CoreError native_result = CoreError.fromHandle(error);
		DoneLoadingListener listener = null;
		if (mDoneLoadingCallbackListener != null) {
			listener = mDoneLoadingCallbackListener.get();
		}

		if (listener != null) {
			listener.doneLoading(native_result);
		} else if (native_result != null) {
			native_result.dispose();
		}
	}

	// Invoked from native code.
	protected void onLoadStatusChanged(int status) {
		LoadStatusChangedListener2 listener = null;
		if (mLoadStatusChangedCallbackListener != null) {
			listener = mLoadStatusChangedCallbackListener.get();
		}

		if (listener != null) {
			listener.loadStatusChanged(LoadStatus2.fromValue(status));
		}
	}

	// Invoked from native code; a request nobody handles is cancelled.
	protected void onRequestRequired(long request) {
		CoreRequest native_result = CoreRequest.createCoreRequestFromHandle(request);
		RequestRequiredListener listener = null;
		if (mRequestRequiredCallbackListener != null) {
			listener = mRequestRequiredCallbackListener.get();
		}

		if (listener != null) {
			listener.requestRequired(native_result);
		} else if (native_result != null) {
			native_result.cancel();
		}
	}

	@Override
	public void retryLoad() {
		nativeRetryLoad(getHandle());
	}

	@Override
	public void setDoneLoadingListener(DoneLoadingListener listener) {
		destroyDoneLoadingCallback();
		if (listener != null) {
			mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
		}
	}

	@Override
	public void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
		destroyLoadStatusChangedCallback();
		if (listener != null) {
			mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusChangedListener2>(listener);
			mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
		}
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener listener) {
		destroyRequestRequiredCallback();
		if (listener != null) {
			mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
		}
	}

	@Override
	protected void finalize() throws Throwable {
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

	private void releaseNative() {
		if (mDisposed.compareAndSet(false, true)) {
			destroyDoneLoadingCallback();
			destroyLoadStatusChangedCallback();
			destroyRequestRequiredCallback();
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private void destroyDoneLoadingCallback() {
		if (mDoneLoadingCallbackHandle != 0) {
			nativeDestroyOfflineMapTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyOfflineMapTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyOfflineMapTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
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

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyOfflineMapTaskDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyOfflineMapTaskLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyOfflineMapTaskRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
