/*
 * Reads a service's time zone name and daylight-saving flag from a native time reference. Text
 * comes from the engine as UTF-8 bytes and is decoded here. The handle is released once, by
 * dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native time reference of a service.
 */
public class CoreTimeReference {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreTimeReference() {
	}

	public static CoreTimeReference fromHandle(long handle) {
		CoreTimeReference result = null;
		// A 0 handle gives null; a nonzero one is adopted and later destroyed by this wrapper.
		if (handle != 0) {
			result = new CoreTimeReference();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean getRespectsDaylightSavings() {
		return nativeGetRespectsDaylightSavings(getHandle());
	}

	public String getTimeZone() {
		byte[] value_buf = nativeGetTimeZone(getHandle());
		// A null array gives a null string, not an empty one. The bytes are decoded as UTF-8, and
		// this String constructor replaces malformed sequences instead of throwing.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreTimeReference.\n" + ex.getMessage());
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

	private static native boolean nativeGetRespectsDaylightSavings(long handle);

	private static native byte[] nativeGetTimeZone(long handle);
}
