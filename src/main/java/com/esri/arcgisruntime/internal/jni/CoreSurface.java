/*
 * Holds a native surface handle and exposes two kinds of calls on it. There are direct getters and
 * setters for its sources, exaggeration, enabled flag and grid, and there are the Loadable2
 * methods. The load methods all go through one CoreLoadable, which loadable() makes on first use
 * from the same handle, so load state and listeners live there. getElevation returns a task, not a
 * value. dispose and the finalizer share releaseNative, which releases that loadable before
 * destroying the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native elevation surface: a loadable holding a vector of elevation sources, its exaggeration, enabled
 * flag and background grid, and answering elevation queries.
 */
public class CoreSurface implements Loadable2 {
	protected long handle;

	/**
	 * Created lazily by loadable() and released by releaseNative. It stays null if no load method
	 * was ever called.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreSurface() {
		handle = nativeCreate();
	}

	/**
	 * Used only by fromHandle, so a surface from the engine takes the handle without calling
	 * nativeCreate.
	 */
	private CoreSurface(long handle) {
		this.handle = handle;
	}

	/**
	 * Returns null for handle 0. Otherwise the wrapper owns the handle and frees it in
	 * releaseNative.
	 */
	public static CoreSurface fromHandle(long handle) {
		CoreSurface result = null;
		if (handle != 0) {
			result = new CoreSurface(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The elevation sources: a live vector. */
	public CoreVector getElevationSources() {
		return CoreVector.fromHandle(nativeGetElevationSources(getHandle()));
	}

	/** The elevation exaggeration. */
	public float getElevationExaggeration() {
		return nativeGetElevationExaggeration(getHandle());
	}

	/** Sets the elevation exaggeration. */
	public void setElevationExaggeration(float elevationExaggeration) {
		nativeSetElevationExaggeration(getHandle(), elevationExaggeration);
	}

	/** Whether the surface is enabled. */
	public boolean isEnabled() {
		return nativeGetIsEnabled(getHandle());
	}

	/** Sets whether the surface is enabled. */
	public void setEnabled(boolean enabled) {
		nativeSetIsEnabled(getHandle(), enabled);
	}

	/** The background grid. */
	public CoreBackgroundGrid getBackgroundGrid() {
		return CoreBackgroundGrid.fromHandle(nativeGetBackgroundGrid(getHandle()));
	}

	/** Sets the background grid. */
	public void setBackgroundGrid(CoreBackgroundGrid backgroundGrid) {
		nativeSetBackgroundGrid(getHandle(), backgroundGrid != null ? backgroundGrid.getHandle() : 0);
	}

	/** A task whose result is the elevation (a double) of the surface at the point. */
	public CoreTask getElevation(CorePoint point) {
		// A null point is sent as handle 0.
		return CoreTask.fromHandle(nativeGetElevation(getHandle(), point != null ? point.getHandle() : 0));
	}

	/**
	 * Synchronized so that two threads calling a load method at once share one CoreLoadable
	 * instead of each creating one. The loadable captures the handle current at that first call.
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
			System.err.println("Error - exception thrown in finalizer of CoreSurface.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// The flag lets only the first of dispose and the finalizer proceed. The loadable is
		// released before nativeDestroy, so it is released while the handle it was built from has
		// not yet been destroyed.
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

	private static native void nativeDestroy(long handle);

	private static native long nativeCreate();

	private static native long nativeGetBackgroundGrid(long handle);

	private static native long nativeGetElevation(long handle, long point);

	private static native float nativeGetElevationExaggeration(long handle);

	private static native long nativeGetElevationSources(long handle);

	private static native boolean nativeGetIsEnabled(long handle);

	private static native void nativeSetBackgroundGrid(long handle, long backgroundGrid);

	private static native void nativeSetElevationExaggeration(long handle, float elevationExaggeration);

	private static native void nativeSetIsEnabled(long handle, boolean enabled);
}
