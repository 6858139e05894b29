/*
 * Reads a native string dictionary by handle. getKeys returns the keys as a CoreArray wrapper, and
 * at looks up one value, decoding the engine's UTF-8 bytes. Dispose or the finalizer frees the
 * handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native dictionary of strings by string key.
 */
public class CoreStringDictionary {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreStringDictionary() {
	}

	/**
	 * Returns null for handle 0. Otherwise the new wrapper owns the handle.
	 */
	public static CoreStringDictionary fromHandle(long handle) {
		CoreStringDictionary result = null;
		if (handle != 0) {
			result = new CoreStringDictionary();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The keys: an array of string elements. */
	public CoreArray getKeys() {
		return CoreArray.fromHandle(nativeGetKeys(getHandle()));
	}

	public String at(String key) {
		// The key goes down as a Java String while the value comes back as bytes. A null array
		// becomes a null String.
		byte[] value_buf = nativeAt(getHandle(), key);
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreStringDictionary.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call destroys the handle; the handle then reads 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetKeys(long handle);

	private static native byte[] nativeAt(long handle, String key);
}
