package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature table: a loadable with its fields, extent, spatial reference and popup definition. Subclasses add the properties of their kind.
 */
public class CoreFeatureTable implements Loadable2 {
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

	protected CoreFeatureTable() {
	}

	/** The wrapper of the table's kind; null for 0. */
	public static CoreFeatureTable createCoreFeatureTableFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		CoreFeatureTable result;
		FeatureTableType type = FeatureTableType.fromValue(nativeGetTableType(handle));
		switch (type) {
			case SERVICEFEATURETABLE:
				result = new CoreServiceFeatureTable();
				break;
			default:
				throw new UnsupportedOperationException("No core feature table of type " + type);
		}
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreArray getFields() {
		return CoreArray.fromHandle(nativeGetFields(getHandle()));
	}

	public CoreEnvelope getExtent() {
		return CoreEnvelope.fromHandle(nativeGetExtent(getHandle()));
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	public CorePopupDefinition getPopupDefinition() {
		return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
	}

	public void setPopupDefinition(CorePopupDefinition popupDefinition) {
		nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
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
			System.err.println("Error - exception thrown in finalizer of CoreFeatureTable.\n" + ex.getMessage());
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
			nativeDestroyFeatureTableDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyFeatureTableLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyFeatureTableRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyFeatureTableDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyFeatureTableLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyFeatureTableRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetFields(long handle);

	private static native long nativeGetExtent(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetPopupDefinition(long handle);

	private static native void nativeSetPopupDefinition(long handle, long popupDefinition);

	private static native int nativeGetTableType(long handle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
