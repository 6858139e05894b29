/*
 * Holds a query-result handle and returns its features as a CoreArray wrapper, asking the engine
 * again on each call. A handle of 0 gives no wrapper at all. dispose and the finalizer share one
 * release path, so the native result is destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native result of a feature query: its features.
 */
public class CoreFeatureQueryResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeatureQueryResult() {
	}

	/**
	 * Returns null for 0, so callers test the wrapper for null rather than the handle for zero.
	 */
	public static CoreFeatureQueryResult fromHandle(long handle) {
		CoreFeatureQueryResult result = null;
		if (handle != 0) {
			result = new CoreFeatureQueryResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreArray getFeatures() {
		return CoreArray.fromHandle(nativeGetFeatures(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeatureQueryResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first of dispose or the finalizer release the handle; later
		// calls do nothing, and handle is then 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetFeatures(long handle);
}
