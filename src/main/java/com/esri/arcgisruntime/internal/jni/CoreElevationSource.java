/*
 * Gives Java access to a native elevation source held by a long handle. The factory asks the
 * engine for the source's type, so raster sources are wrapped as CoreRasterElevationSource and all
 * others as this class. All load calls go through one CoreLoadable, made on first use over the
 * same handle. Disposal, whether explicit or from the finalizer, releases that loadable and then
 * destroys the native object, doing so only once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native elevation source, a loadable that a surface samples for heights.
 */
public class CoreElevationSource implements Loadable2 {
	/** Engine source type values. */
	static final int RASTER = 1;

	/**
	 * Native pointer owned by this wrapper; 0 means none or already released. The factory assigns
	 * it directly after construction.
	 */
	protected long handle;

	/**
	 * Created on first use by loadable(). It stays null if no load method is ever called, and
	 * release then skips it.
	 */
	private CoreLoadable mLoadable;

	/**
	 * Guards releaseNative so that dispose and the finalizer together destroy the handle only
	 * once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs runtime initialization before any native method of this class can be called.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreElevationSource() {
	}

	/** Wraps a handle in the class of the source kind the engine reports. */
	public static CoreElevationSource createCoreElevationSourceFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		// For example, a handle whose engine type is 1 (RASTER) gets a CoreRasterElevationSource;
		// any other type value gets the base class.
		CoreElevationSource result = nativeGetSourceType(handle) == RASTER ? new CoreRasterElevationSource()
				: new CoreElevationSource();
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * Synchronized so that concurrent first callers share one CoreLoadable instead of each
	 * building its own over the handle.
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
			System.err.println("Error - exception thrown in finalizer of CoreElevationSource.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// The first caller flips the flag and does the work; later calls fall through and do
		// nothing.
		if (mDisposed.compareAndSet(false, true)) {
			// The loadable made over this handle is released before the native object itself is
			// destroyed.
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroing the handle means getHandle returns 0 after disposal.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetSourceType(long handle);
}
