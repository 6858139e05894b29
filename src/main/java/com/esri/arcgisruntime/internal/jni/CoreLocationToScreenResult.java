/*
 * Adopts a native result handle through fromHandle and reads the screen point and visibility from
 * it. Dispose, or the finalizer, destroys the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native result of a scene view's location to screen conversion: the screen point and whether the location shows.
 */
public class CoreLocationToScreenResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Protected, so instances come from fromHandle.
	 */
	protected CoreLocationToScreenResult() {
	}

	public static CoreLocationToScreenResult fromHandle(long handle) {
		CoreLocationToScreenResult result = null;
		// A 0 handle gives null instead of a wrapper.
		if (handle != 0) {
			result = new CoreLocationToScreenResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The screen point {x, y} in pixels. */
	public double[] getScreenPoint() {
		return nativeGetScreenPoint(getHandle());
	}

	public SceneLocationVisibility getVisibility() {
		// The visibility arrives as an int and is mapped by SceneLocationVisibility.fromValue.
		return SceneLocationVisibility.fromValue(nativeGetVisibility(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLocationToScreenResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes the destroy run at most once across dispose and the finalizer, and
		// the handle is 0 afterwards.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native double[] nativeGetScreenPoint(long handle);

	private static native int nativeGetVisibility(long handle);
}
