/*
 * Owns a native byte buffer and copies its contents into a Java array on request. The buffer is
 * destroyed once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native byte buffer.
 */
public class CoreByteArray {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreByteArray() {
	}

	public static CoreByteArray fromHandle(long handle) {
		CoreByteArray result = null;
		if (handle != 0) {
			result = new CoreByteArray();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * A copy of the bytes.
	 */
	public byte[] getBytes() {
		// Each call goes to native code again, so a caller who needs the bytes twice can keep the
		// first array.
		return nativeGetBytes(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreByteArray.\n" + ex.getMessage());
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
			// Zeroed after destruction, so getBytes after dispose sends 0 to native code.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetBytes(long handle);
}
