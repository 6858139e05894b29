/*
 * Holds a native handle and answers two queries by passing it to static native methods: whether
 * there are errors, and the array of layer capabilities. Instances come only from fromHandle,
 * which maps a zero handle to null. dispose frees the native object once, after which the handle
 * reads 0. The finalizer calls dispose as a fallback for objects that were never disposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps what native parameters let go offline: whether any layer cannot, and each layer's capability.
 */
public class CoreOfflineMapCapabilities {
	/**
	 * Address of the native object; 0 means there is none or it was already freed.
	 */
	protected long handle;

	/**
	 * Guards dispose so that nativeDestroy runs at most once, even when dispose and the finalizer
	 * both run.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreOfflineMapCapabilities() {
	}

	public static CoreOfflineMapCapabilities fromHandle(long handle) {
		CoreOfflineMapCapabilities result = null;
		if (handle != 0) {
			result = new CoreOfflineMapCapabilities();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean hasErrors() {
		return nativeHasErrors(getHandle());
	}

	public CoreArray getLayerCapabilities() {
		return CoreArray.fromHandle(nativeGetLayerCapabilities(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapCapabilities.\n" + ex.getMessage());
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

	private static native boolean nativeHasErrors(long handle);

	private static native long nativeGetLayerCapabilities(long handle);
}
