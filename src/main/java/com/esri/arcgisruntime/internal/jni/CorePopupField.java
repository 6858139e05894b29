/*
 * Reads a native popup field through its handle: the field name (decoded from UTF-8 bytes, with
 * null staying null), the visibility and editability flags, and a format wrapped by
 * CorePopupFieldFormat.fromHandle. Instances are built only by fromHandle, which returns null for
 * 0. dispose frees the native object at most once and then zeroes the handle, and the finalizer
 * calls dispose for objects never disposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native field of a popup definition: the attribute it shows, whether it is visible and editable, and its format.
 */
public class CorePopupField {
	protected long handle;

	/**
	 * Flipped by the first dispose, so later calls, including the finalizer's, skip nativeDestroy.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePopupField() {
	}

	public static CorePopupField fromHandle(long handle) {
		CorePopupField result = null;
		if (handle != 0) {
			result = new CorePopupField();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getFieldName() {
		byte[] value_buf = nativeGetFieldName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public boolean isVisible() {
		return nativeGetIsVisible(getHandle());
	}

	public boolean isEditable() {
		return nativeGetIsEditable(getHandle());
	}

	public CorePopupFieldFormat getFormat() {
		return CorePopupFieldFormat.fromHandle(nativeGetFormat(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		// Catches Exception only, so an Error from dispose still propagates, though super.finalize
		// runs in the finally block.
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePopupField.\n" + ex.getMessage());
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

	private static native byte[] nativeGetFieldName(long handle);

	private static native boolean nativeGetIsVisible(long handle);

	private static native boolean nativeGetIsEditable(long handle);

	private static native long nativeGetFormat(long handle);
}
