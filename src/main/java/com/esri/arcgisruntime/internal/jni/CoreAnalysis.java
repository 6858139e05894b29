/*
 * Holds a native analysis handle and frees it at most once, through either dispose or the
 * finalizer. It has no native create call of its own; subclasses set handle. The static block
 * initializes the runtime before any native method is used.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native analysis handle (a line of sight is one kind of analysis).
 */
public class CoreAnalysis {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreAnalysis() {
	}

	public long getHandle() {
		return handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreAnalysis.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first of dispose and finalize reach nativeDestroy, so the
		// handle is not freed twice.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroed so that getHandle shows later callers the native object is gone.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);
}
