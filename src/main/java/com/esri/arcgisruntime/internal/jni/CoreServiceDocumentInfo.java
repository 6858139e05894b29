/*
 * Reads a service's document metadata from a native handle. Text fields arrive as UTF-8 byte
 * arrays and are decoded, rendering modes arrive as ints and are mapped through their enums'
 * fromValue, and keywords come back as a CoreVector wrapper. Outside the package and subclasses,
 * instances come only from fromHandle, as the constructor is protected. No Java-side copy of any
 * value is held, so each getter asks the engine again.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native document information of a map service.
 */
public class CoreServiceDocumentInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreServiceDocumentInfo() {
	}

	/**
	 * Returns null for handle 0. Otherwise the wrapper owns the handle and frees it on dispose or
	 * finalization.
	 */
	public static CoreServiceDocumentInfo fromHandle(long handle) {
		CoreServiceDocumentInfo result = null;
		if (handle != 0) {
			result = new CoreServiceDocumentInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public AntiAliasingMode getAntiAliasingMode() {
		return AntiAliasingMode.fromValue(nativeGetAntiAliasingMode(getHandle()));
	}

	public String getAuthor() {
		// A null array from the engine becomes a null String rather than an empty one. The other
		// text getters do the same.
		byte[] value_buf = nativeGetAuthor(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getCategory() {
		byte[] value_buf = nativeGetCategory(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getComments() {
		byte[] value_buf = nativeGetComments(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreVector getKeywords() {
		return CoreVector.fromHandle(nativeGetKeywords(getHandle()));
	}

	public String getSubject() {
		byte[] value_buf = nativeGetSubject(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public TextAntiAliasingMode getTextAntiAliasingMode() {
		return TextAntiAliasingMode.fromValue(nativeGetTextAntiAliasingMode(getHandle()));
	}

	public String getTitle() {
		byte[] value_buf = nativeGetTitle(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreServiceDocumentInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes the destroy run once, even if both dispose and the finalizer run.
		// The handle then reads 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetAntiAliasingMode(long handle);

	private static native byte[] nativeGetAuthor(long handle);

	private static native byte[] nativeGetCategory(long handle);

	private static native byte[] nativeGetComments(long handle);

	private static native long nativeGetKeywords(long handle);

	private static native byte[] nativeGetSubject(long handle);

	private static native int nativeGetTextAntiAliasingMode(long handle);

	private static native byte[] nativeGetTitle(long handle);
}
