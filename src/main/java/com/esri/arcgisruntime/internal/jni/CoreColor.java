/*
 * Wraps a native colour that is either made from a packed ARGB int or adopted from a handle, and
 * reads the packed value back through native code. The handle is destroyed once, by dispose or the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native colour handle.
 */
public class CoreColor {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreColor() {
	}

	/**
	 * The int is handed to native code as is. In ARGB packing, 0xFF0000FF has alpha 0xFF, red 0,
	 * green 0 and blue 0xFF.
	 */
	public CoreColor(int argb) {
		handle = nativeCreate(argb);
	}

	public static CoreColor fromHandle(long handle) {
		CoreColor result = null;
		if (handle != 0) {
			result = new CoreColor();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The colour as an Android ARGB int. */
	public int getARGB() {
		return nativeGetARGB(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreColor.\n" + ex.getMessage());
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

	private static native long nativeCreate(int argb);

	private static native int nativeGetARGB(long handle);
}
