package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native Array handle.
 */
public class CoreArray {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreArray() {
	}

	public static CoreArray fromHandle(long handle) {
		CoreArray result = null;
		if (handle != 0) {
			result = new CoreArray();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public long getSize() {
		return nativeGetSize(getHandle());
	}

	public CoreElement at(long index) {
		return CoreElement.fromHandle(nativeAt(getHandle(), index));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreArray.\n" + ex.getMessage());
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

	private static native long nativeGetSize(long handle);

	private static native long nativeAt(long handle, long index);
}
