/*
 * Reports the outcome of editing one feature: the feature's object id and an error. Both values
 * are read from the engine on each call. Dispose or the finalizer destroys the native result once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native result of an edit of a feature: its object id and its error.
 */
public class CoreFeatureEditResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeatureEditResult() {
	}

	public static CoreFeatureEditResult fromHandle(long handle) {
		CoreFeatureEditResult result = null;
		if (handle != 0) {
			result = new CoreFeatureEditResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public long getObjectId() {
		// Returned as the engine's raw long id, with no conversion.
		return nativeGetObjectId(getHandle());
	}

	public CoreError getError() {
		// CoreError.fromHandle returns null for 0, so null here means the engine gave no error
		// handle.
		return CoreError.fromHandle(nativeGetError(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeatureEditResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The flag lets only the first disposal call destroy the native result.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetObjectId(long handle);

	private static native long nativeGetError(long handle);
}
