/*
 * Owns a native analysis overlay handle. The public constructor creates one natively, while
 * fromHandle wraps a handle that already exists. Either way the wrapper destroys its handle at
 * most once, on dispose or on finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native analysis overlay: a layer of analyses a scene view draws.
 */
public class CoreAnalysisOverlay {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreAnalysisOverlay() {
		// nativeCreate needs the runtime initialized, which the static block does when the class
		// loads.
		handle = nativeCreate();
	}

	private CoreAnalysisOverlay(long handle) {
		this.handle = handle;
	}

	public static CoreAnalysisOverlay fromHandle(long handle) {
		CoreAnalysisOverlay result = null;
		// A zero handle gives null rather than a wrapper around nothing.
		if (handle != 0) {
			result = new CoreAnalysisOverlay(handle);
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
			System.err.println("Error - exception thrown in finalizer of CoreAnalysisOverlay.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The flag stops dispose and finalize from both calling nativeDestroy; the zero check
		// skips the native call for a handle that was never set.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Afterwards getHandle returns 0.
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);
}
