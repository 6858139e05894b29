/*
 * Wraps a native date-time built from a count of milliseconds and reads the count back, so a Java
 * time value can cross into native code and come back out. createFromMilliseconds gives null if
 * native creation returns no handle. The handle is freed once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native date-time handle.
 */
public class CoreDateTime {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreDateTime() {
	}

	public static CoreDateTime fromHandle(long handle) {
		CoreDateTime result = null;
		if (handle != 0) {
			result = new CoreDateTime();
			result.handle = handle;
		}
		return result;
	}

	/**
	 * A long such as the value of System.currentTimeMillis() can be passed straight in, and the
	 * value goes to native code unchanged.
	 */
	public static CoreDateTime createFromMilliseconds(long milliseconds) {
		return fromHandle(nativeCreateFromMilliseconds(milliseconds));
	}

	public long getMilliseconds() {
		return nativeGetMilliseconds(getHandle());
	}

	public long getHandle() {
		return handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreDateTime.\n" + ex.getMessage());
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

	private static native long nativeCreateFromMilliseconds(long milliseconds);

	private static native long nativeGetMilliseconds(long handle);
}
