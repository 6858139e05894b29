package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that exports the tiles and style resources of a vector tile service: a loadable that reads the
 * service's description, and makes the export jobs.
 */
public class CoreExportVectorTilesTask implements Loadable2 {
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

	public CoreExportVectorTilesTask(String url) {
		handle = nativeCreateWithURL(url);
	}

	public CoreExportVectorTilesTask(CorePortalItem portalItem) {
		handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
	}

	public long getHandle() {
		return handle;
	}

	public String getUri() {
		byte[] value_buf = nativeGetURI(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CorePortalItem getPortalItem() {
		return CorePortalItem.fromHandle(nativeGetPortalItem(getHandle()));
	}

	public CoreVectorTileSourceInfo getVectorTileSourceInfo() {
		return CoreVectorTileSourceInfo.fromHandle(nativeGetVectorTileSourceInfo(getHandle()));
	}

	public boolean hasStyleResources() {
		return nativeGetHasStyleResources(getHandle());
	}

	/** A task that ends with parameters for the area, down to the level of the scale. */
	public CoreTask createDefaultExportVectorTilesParameters(CoreGeometry areaOfInterest, double maxScale) {
		return CoreTask.fromHandle(nativeCreateDefaultExportVectorTilesParameters(getHandle(),
				areaOfInterest != null ? areaOfInterest.getHandle() : 0, maxScale));
	}

	public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters parameters,
			String vectorTileCachePath) {
		return exportVectorTiles(parameters, vectorTileCachePath, null);
	}

	public CoreExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
		return exportVectorTiles(null, null, itemResourceCachePath);
	}

	/** A job that exports the tiles (when a cache path is given) and the style resources (when a resource path is). */
	public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters parameters,
			String vectorTileCachePath, String itemResourceCachePath) {
		return CoreExportVectorTilesJob.fromHandle(nativeExportVectorTiles(getHandle(),
				parameters != null ? parameters.getHandle() : 0, vectorTileCachePath, itemResourceCachePath));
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
			System.err.println("Error - exception thrown in finalizer of CoreExportVectorTilesTask.\n" + ex.getMessage());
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
			nativeDestroyExportVectorTilesTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyExportVectorTilesTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyExportVectorTilesTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native long nativeCreateWithURL(String url);

	private static native long nativeCreateWithPortalItem(long portalItem);

	private static native byte[] nativeGetURI(long handle);

	private static native long nativeGetPortalItem(long handle);

	private static native long nativeGetVectorTileSourceInfo(long handle);

	private static native boolean nativeGetHasStyleResources(long handle);

	private static native long nativeCreateDefaultExportVectorTilesParameters(long handle, long areaOfInterest,
			double maxScale);

	private static native long nativeExportVectorTiles(long handle, long parameters, String vectorTileCachePath,
			String itemResourceCachePath);

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyExportVectorTilesTaskDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyExportVectorTilesTaskLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyExportVectorTilesTaskRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
