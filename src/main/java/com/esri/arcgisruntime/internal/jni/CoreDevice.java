/*
 * Creates or adopts a native device handle and frees it once, through dispose or the finalizer.
 * create returns null when native creation gives a zero handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native drawing device of a view: its GL context.
 */
public class CoreDevice {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreDevice() {
	}

	public static CoreDevice create() {
		return fromHandle(nativeCreate());
	}

	public static CoreDevice fromHandle(long handle) {
		CoreDevice result = null;
		if (handle != 0) {
			result = new CoreDevice();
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
			System.err.println("Error - exception thrown in finalizer of CoreDevice.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The AtomicBoolean guard makes the first dispose the only one that calls nativeDestroy, and
	 * the handle is then zeroed so getHandle returns 0.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);
}
