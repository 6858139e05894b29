package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;

/**
 * The load protocol of a native object that loads (a layer, a table, a portal item, a task ...), for the Core* wrapper
 * that holds it: its load status and error, load, retry and cancel, and the done-loading, load-status-changed and
 * request-required callbacks, whose listeners are held weakly.
 */
public final class CoreLoadable implements Loadable2 {

	private final long mHandle;

	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;

	private long mDoneLoadingCallbackHandle;

	private WeakReference<LoadStatusChangedListener2> mLoadStatusChangedCallbackListener;

	private long mLoadStatusChangedCallbackHandle;

	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;

	private long mRequestRequiredCallbackHandle;

	/**
	 * @param handle the handle of the native object that loads
	 */
	CoreLoadable(long handle) {
		mHandle = handle;
	}

	@Override
	public CoreError getLoadError() {
		return CoreError.fromHandle(nativeGetLoadError(mHandle));
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return LoadStatus2.fromValue(nativeGetLoadStatus(mHandle));
	}

	@Override
	public void cancelLoad() {
		nativeCancelLoad(mHandle);
	}

	@Override
	public void load() {
		nativeLoad(mHandle);
	}

	@Override
	public void retryLoad() {
		nativeRetryLoad(mHandle);
	}

	// Invoked from native code; an unhandled error is released here.
	protected void onDoneLoading(long error) {
		CoreError native_result = CoreError.fromHandle(error);
		DoneLoadingListener listener = mDoneLoadingCallbackListener != null ? mDoneLoadingCallbackListener.get() : null;
		if (listener != null) {
			listener.doneLoading(native_result);
		} else if (native_result != null) {
			native_result.dispose();
		}
	}

	// Invoked from native code.
	protected void onLoadStatusChanged(int status) {
		LoadStatusChangedListener2 listener = mLoadStatusChangedCallbackListener != null
				? mLoadStatusChangedCallbackListener.get() : null;
		if (listener != null) {
			listener.loadStatusChanged(LoadStatus2.fromValue(status));
		}
	}

	// Invoked from native code; a request nobody handles is cancelled.
	protected void onRequestRequired(long request) {
		CoreRequest native_result = CoreRequest.createCoreRequestFromHandle(request);
		RequestRequiredListener listener = mRequestRequiredCallbackListener != null
				? mRequestRequiredCallbackListener.get() : null;
		if (listener != null) {
			listener.requestRequired(native_result);
		} else if (native_result != null) {
			native_result.cancel();
		}
	}

	@Override
	public synchronized void setDoneLoadingListener(DoneLoadingListener listener) {
		mDoneLoadingCallbackHandle = destroyCallback(mDoneLoadingCallbackHandle);
		mDoneLoadingCallbackListener = listener != null ? new WeakReference<DoneLoadingListener>(listener) : null;
		if (listener != null) {
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(mHandle, this);
		}
	}

	@Override
	public synchronized void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
		mLoadStatusChangedCallbackHandle = destroyCallback(mLoadStatusChangedCallbackHandle);
		mLoadStatusChangedCallbackListener = listener != null
				? new WeakReference<LoadStatusChangedListener2>(listener) : null;
		if (listener != null) {
			mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(mHandle, this);
		}
	}

	@Override
	public synchronized void setRequestRequiredListener(RequestRequiredListener listener) {
		mRequestRequiredCallbackHandle = destroyCallback(mRequestRequiredCallbackHandle);
		mRequestRequiredCallbackListener = listener != null ? new WeakReference<RequestRequiredListener>(listener) : null;
		if (listener != null) {
			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(mHandle, this);
		}
	}

	/** Drops the three callbacks; the owner calls it as it releases its native object. */
	synchronized void release() {
		setDoneLoadingListener(null);
		setLoadStatusChangedListener(null);
		setRequestRequiredListener(null);
	}

	private long destroyCallback(long callbackHandle) {
		if (callbackHandle != 0) {
			nativeDestroyCallback(mHandle, callbackHandle);
		}
		return 0;
	}

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroyCallback(long handle, long callbackHandle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
