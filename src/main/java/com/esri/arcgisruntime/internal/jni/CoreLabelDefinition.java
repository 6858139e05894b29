/*
 * Round-trips a native label definition through JSON text. fromJSON parses the text into a native
 * handle and wraps it, toJSON writes the current definition back out as UTF-8, and dispose or the
 * finalizer frees the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native label definition, read from and written as its JSON.
 */
public class CoreLabelDefinition {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLabelDefinition() {
	}

	public static CoreLabelDefinition fromHandle(long handle) {
		CoreLabelDefinition result = null;
		if (handle != 0) {
			result = new CoreLabelDefinition();
			result.handle = handle;
		}
		return result;
	}

	/**
	 * The handle from parsing goes through fromHandle, so a result of 0 reaches the caller as null
	 * and must be checked.
	 */
	public static CoreLabelDefinition fromJSON(String json) {
		return fromHandle(nativeFromJSON(json));
	}

	public String toJSON() {
		// Null bytes give null rather than an empty string.
		byte[] value_buf = nativeToJSON(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public long getHandle() {
		return handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLabelDefinition.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// First caller wins; the native definition is destroyed once and handle ends at 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeFromJSON(String json);

	private static native byte[] nativeToJSON(long handle);
}
