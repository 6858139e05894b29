package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature of an ArcGIS feature table: a loadable (its full attributes come from the service) with attachments and relationships.
 */
public class CoreArcGISFeature extends CoreFeature implements Loadable2 {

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

	protected CoreArcGISFeature() {
	}

	public CoreFeatureTable getFeatureTable() {
		return CoreFeatureTable.createCoreFeatureTableFromHandle(nativeGetFeatureTable(getHandle()));
	}

	public boolean canEditAttachments() {
		return nativeCanEditAttachments(getHandle());
	}

	public boolean canUpdateGeometry() {
		return nativeCanUpdateGeometry(getHandle());
	}

	public CoreTask fetchAttachments() {
		return CoreTask.fromHandle(nativeFetchAttachments(getHandle()));
	}

	public boolean refreshObjectId() {
		return nativeRefreshObjectId(getHandle());
	}

	public CoreTask addAttachment(String name, String contentType, byte[] data) {
		return CoreTask.fromHandle(nativeAddAttachment(getHandle(), name, contentType, data));
	}

	public CoreTask updateAttachment(CoreAttachment attachment, String name, String contentType, byte[] data) {
		return CoreTask.fromHandle(nativeUpdateAttachment(getHandle(), attachment != null ? attachment.getHandle() : 0, name,
				contentType, data));
	}

	public CoreTask deleteAttachment(CoreAttachment attachment) {
		return CoreTask.fromHandle(nativeDeleteAttachment(getHandle(), attachment != null ? attachment.getHandle() : 0));
	}

	public CoreTask deleteAttachments(CoreVector attachments) {
		return CoreTask.fromHandle(nativeDeleteAttachments(getHandle(), attachments != null ? attachments.getHandle() : 0));
	}

	public void relateFeature(CoreArcGISFeature feature) {
		nativeRelateFeature(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	public void relateFeatureWithInfo(CoreArcGISFeature feature, CoreRelationshipInfo relationshipInfo) {
		nativeRelateFeatureWithInfo(getHandle(), feature != null ? feature.getHandle() : 0,
				relationshipInfo != null ? relationshipInfo.getHandle() : 0);
	}

	public void unrelateFeature(CoreArcGISFeature feature) {
		nativeUnrelateFeature(getHandle(), feature != null ? feature.getHandle() : 0);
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
			System.err.println("Error - exception thrown in finalizer of CoreArcGISFeature.\n" + ex.getMessage());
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
			nativeDestroyArcGISFeatureDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyArcGISFeatureLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyArcGISFeatureRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyArcGISFeatureDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyArcGISFeatureLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyArcGISFeatureRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetFeatureTable(long handle);

	private static native boolean nativeCanEditAttachments(long handle);

	private static native boolean nativeCanUpdateGeometry(long handle);

	private static native long nativeFetchAttachments(long handle);

	private static native boolean nativeRefreshObjectId(long handle);

	private static native long nativeAddAttachment(long handle, String name, String contentType, byte[] data);

	private static native long nativeUpdateAttachment(long handle, long attachment, String name, String contentType, byte[] data);

	private static native long nativeDeleteAttachment(long handle, long attachment);

	private static native long nativeDeleteAttachments(long handle, long attachments);

	private static native void nativeRelateFeature(long handle, long feature);

	private static native void nativeRelateFeatureWithInfo(long handle, long feature, long relationshipInfo);

	private static native void nativeUnrelateFeature(long handle, long feature);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
