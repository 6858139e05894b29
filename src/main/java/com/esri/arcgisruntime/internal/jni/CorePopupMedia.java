/*
 * Reads a native popup medium through a long handle. getType maps the native int to
 * PopupMediaType, and getSourceUrl decodes the native UTF-8 bytes into a String. fromHandle wraps
 * only nonzero handles, and dispose or the finalizer destroys the native object once and zeroes
 * the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native medium of a popup: its type and the URL of its source.
 */
public class CorePopupMedia {
	protected long handle;

	/**
	 * Guards the native destroy so that it runs at most once across dispose and finalize.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePopupMedia() {
	}

	public static CorePopupMedia fromHandle(long handle) {
		CorePopupMedia result = null;
		if (handle != 0) {
			result = new CorePopupMedia();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public PopupMediaType getType() {
		// The native int goes straight into PopupMediaType.fromValue; nothing is checked here.
		return PopupMediaType.fromValue(nativeGetType(getHandle()));
	}

	public String getSourceUrl() {
		byte[] value_buf = nativeGetSourceUrl(getHandle());
		// A null byte array from native code gives a null String, not an empty one.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePopupMedia.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first caller gets past compareAndSet and frees the native medium; after that
		// the handle is 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetType(long handle);

	private static native byte[] nativeGetSourceUrl(long handle);
}
