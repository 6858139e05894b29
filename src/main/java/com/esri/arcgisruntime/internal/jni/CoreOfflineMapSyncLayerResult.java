/*
 * Exposes a native per-layer sync result through four getters, each passing the stored handle to a
 * static native method and wrapping the handle it returns: the layer, an error flag, an array of
 * edit errors and one error. Objects are built only by fromHandle, which gives null for a zero
 * handle. dispose frees the native object once and zeroes the handle. The finalizer calls dispose
 * for objects never disposed and logs any exception rather than throwing it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native sync result of a layer: its error and the errors of its edits.
 */
public class CoreOfflineMapSyncLayerResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreOfflineMapSyncLayerResult() {
	}

	public static CoreOfflineMapSyncLayerResult fromHandle(long handle) {
		CoreOfflineMapSyncLayerResult result = null;
		if (handle != 0) {
			result = new CoreOfflineMapSyncLayerResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreLayer getLayer() {
		return CoreLayer.createCoreLayerFromHandle(nativeGetLayer(getHandle()));
	}

	public boolean hasErrors() {
		return nativeHasErrors(getHandle());
	}

	public CoreArray getEditErrors() {
		return CoreArray.fromHandle(nativeGetEditErrors(getHandle()));
	}

	public CoreError getError() {
		return CoreError.fromHandle(nativeGetError(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		// super.finalize runs in the finally block whether or not dispose threw.
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncLayerResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetLayer(long handle);

	private static native boolean nativeHasErrors(long handle);

	private static native long nativeGetEditErrors(long handle);

	private static native long nativeGetError(long handle);
}
