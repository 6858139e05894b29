/*
 * Reads a native coded value: its code as a generic CoreElement, whose actual type is read from
 * that element, and its name as a UTF-8 string. Each getter calls native code again and wraps the
 * result, giving null for a zero handle or a null byte array. The handle is freed once, by dispose
 * or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native coded value of a domain: its code and name.
 */
public class CoreCodedValue {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreCodedValue() {
	}

	public static CoreCodedValue fromHandle(long handle) {
		CoreCodedValue result = null;
		if (handle != 0) {
			result = new CoreCodedValue();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreElement getCode() {
		// Returns a new wrapper on each call, or null when the code has no handle.
		return CoreElement.fromHandle(nativeGetCode(getHandle()));
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreCodedValue.\n" + ex.getMessage());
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

	private static native long nativeGetCode(long handle);

	private static native byte[] nativeGetName(long handle);
}
