/*
 * Gives Java access to a native mobile map package through a handle. The handle is either created
 * from a package path or adopted through fromHandle. Each getter passes the handle to a native
 * call and turns the returned handle or bytes into a Java value. The load calls go to one
 * CoreLoadable that is built on the same handle. dispose and the finalizer share a single release
 * step, so the native object is destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native mobile map package: a loadable over a package file that, once loaded, gives its maps, item,
 * version and locator.
 */
public class CoreMobileMapPackage implements Loadable2 {
	/**
	 * The native pointer for this package. It is 0 after release, and every getter passes it on
	 * unchanged.
	 */
	protected long handle;

	/**
	 * Built on first use by loadable(). It is released before the handle is destroyed.
	 */
	private CoreLoadable mLoadable;

	/**
	 * Flips to true once, on the first release.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs the environment setup when the class is initialized, before any of its native
		// methods can be called.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreMobileMapPackage() {
	}

	public CoreMobileMapPackage(String path) {
		handle = nativeCreateWithPath(path);
	}

	public static CoreMobileMapPackage fromHandle(long handle) {
		CoreMobileMapPackage result = null;
		// A zero handle gives null instead of a wrapper that has no native object behind it.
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
	public CoreArray getMaps() {
		return CoreArray.fromHandle(nativeGetMaps(getHandle()));
	}

	/** The package's item (a local item); null until loaded. */
	public CoreItem getItem() {
		return CoreLocalItem.createCoreLocalItemFromHandle(nativeGetItem(getHandle()));
	}

	/** The path the package was created with. */
	public String getPath() {
		byte[] value_buf = nativeGetPath(getHandle());
		// The native side returns UTF-8 bytes. A null array gives null, not an empty string.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	/** The version of the package's format; null until loaded. */
	public String getVersion() {
		byte[] value_buf = nativeGetVersion(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	/** The package's locator task, or null when it holds none. */
	public CoreLocatorTask getLocatorTask() {
		return CoreLocatorTask.fromHandle(nativeGetLocatorTask(getHandle()));
	}

	/**
	 * Synchronized so that two threads making their first load call at once still share one
	 * CoreLoadable.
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
		// Only the first caller, whether dispose or the finalizer, gets past this check. Any later
		// call does nothing.
		if (mDisposed.compareAndSet(false, true)) {
			// The loadable was built on this handle, so it is released first.
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Later getters then pass 0 to the native calls.
			handle = 0;
		}
	}

	private static native long nativeCreateWithPath(String path);

	private static native void nativeDestroy(long handle);

	private static native long nativeGetItem(long handle);

	private static native long nativeGetLocatorTask(long handle);

	private static native long nativeGetMaps(long handle);

	private static native byte[] nativeGetPath(long handle);

	private static native byte[] nativeGetVersion(long handle);
}
