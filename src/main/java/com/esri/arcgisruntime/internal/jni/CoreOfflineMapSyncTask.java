package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that syncs an offline map with the services its layers were taken from: a loadable that finds the map's replicas.
 */
public class CoreOfflineMapSyncTask implements Loadable2 {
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

	public CoreOfflineMapSyncTask(CoreMap map) {
		handle = nativeCreate(map != null ? map.getHandle() : 0);
	}

	public CoreMap getMap() {
		return CoreMap.fromHandle(nativeGetMap(getHandle()));
	}

	public CoreOfflineMapSyncJob syncOfflineMap(CoreOfflineMapSyncParameters parameters) {
		return (CoreOfflineMapSyncJob) CoreJob.createCoreJobFromHandle(nativeSyncOfflineMap(getHandle(),
				parameters != null ? parameters.getHandle() : 0));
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
			nativeDestroyOfflineMapSyncTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyOfflineMapSyncTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyOfflineMapSyncTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native long nativeCreate(long map);

	private static native long nativeGetMap(long handle);

	private static native long nativeSyncOfflineMap(long handle, long parameters);

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyOfflineMapSyncTaskDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyOfflineMapSyncTaskLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyOfflineMapSyncTaskRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
