/*
 * Owns a native camera-controller handle and exposes it through getHandle. With only a protected
 * constructor, instances are normally made by fromHandle, which returns null for a zero handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native camera controller: what moves a scene view's camera.
 */
public class CoreCameraController {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreCameraController() {
	}

	public static CoreCameraController fromHandle(long handle) {
		CoreCameraController result = null;
		if (handle != 0) {
			result = new CoreCameraController();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreCameraController.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Destroys the handle on the first call only and then zeroes it, so dispose and the finalizer
	 * can both run without destroying it twice.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);
}
