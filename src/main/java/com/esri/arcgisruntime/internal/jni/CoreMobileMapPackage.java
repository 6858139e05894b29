package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native mobile map package: a loadable over a package file that, once loaded, gives its maps, item,
 * version and locator.
 */
public class CoreMobileMapPackage implements Loadable2 {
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

	protected CoreMobileMapPackage() {
	}

	public CoreMobileMapPackage(String path) {
		handle = nativeCreateWithPath(path);
	}

	public static CoreMobileMapPackage fromHandle(long handle) {
		CoreMobileMapPackage result = null;
		if (handle != 0) {
			result = new CoreMobileMapPackage();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The maps (an array of map elements); empty until loaded. */
	public CoreArray g() {
		return CoreArray.fromHandle(nativeGetMaps(getHandle()));
	}

	/** The package's item (a local item); null until loaded. */
	public CoreItem b() {
		return CoreLocalItem.createCoreLocalItemFromHandle(nativeGetItem(getHandle()));
	}

	/** The path the package was created with. */
	public String i() {
		return toString(nativeGetPath(getHandle()));
	}

	/** The version of the package's format; null until loaded. */
	public String k() {
		return toString(nativeGetVersion(getHandle()));
	}

	/** The package's locator task, or null when it holds none. */
	public CoreLocatorTask c() {
		return CoreLocatorTask.fromHandle(nativeGetLocatorTask(getHandle()));
	}

	private static String toString(byte[] value_buf) {
		String result = null;
		if (value_buf != null) {
			try {
				result = new String(value_buf, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return result;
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
			System.err.println("Error - exception thrown in finalizer of CoreMobileMapPackage.\n" + ex.getMessage());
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
			nativeDestroyMobileMapPackageDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyMobileMapPackageLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyMobileMapPackageRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	private static native long nativeCreateWithPath(String path);

	private static native void nativeCancelLoad(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyMobileMapPackageDoneLoadingCallback(long handle, long callback_handle);

	private static native void nativeDestroyMobileMapPackageLoadStatusChangedCallback(long handle, long callback_handle);

	private static native void nativeDestroyMobileMapPackageRequestRequiredCallback(long handle, long callback_handle);

	private static native long nativeGetItem(long handle);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native long nativeGetLocatorTask(long handle);

	private static native long nativeGetMaps(long handle);

	private static native byte[] nativeGetPath(long handle);

	private static native byte[] nativeGetVersion(long handle);

	private static native void nativeLoad(long handle);

	private static native void nativeRetryLoad(long handle);

	private static native long nativeSetDoneLoadingCallback(long handle, Object obj);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object obj);

	private static native long nativeSetRequestRequiredCallback(long handle, Object obj);
}
