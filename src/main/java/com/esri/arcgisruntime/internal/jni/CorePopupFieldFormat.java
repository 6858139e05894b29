/*
 * Gives Java read access to a native popup field format held by a long handle. Each getter passes
 * the handle to a static native method and converts what comes back. dispose, or the finalizer,
 * destroys the native object once and then sets the handle to 0. fromHandle maps a 0 handle to
 * null, so a wrapper it returns starts with a nonzero handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native format of a popup field's value: grouping, decimal places and date format.
 */
public class CorePopupFieldFormat {
	/**
	 * Address of the native object, passed unchecked to every native getter; it is 0 after
	 * disposal.
	 */
	protected long handle;

	/**
	 * Lets dispose and the finalizer race without destroying the native object twice.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs when the class is loaded, so runtime initialization comes before any native call of
		// this class.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePopupFieldFormat() {
	}

	public static CorePopupFieldFormat fromHandle(long handle) {
		CorePopupFieldFormat result = null;
		if (handle != 0) {
			result = new CorePopupFieldFormat();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean isUseThousandsSeparator() {
		return nativeGetIsUseThousandsSeparator(getHandle());
	}

	public int getDecimalPlaces() {
		return nativeGetDecimalPlaces(getHandle());
	}

	/** The date format, or null for none. */
	public PopupDateFormat getDateFormat() {
		int format = nativeGetDateFormat(getHandle());
		// A negative native value means there is no date format. For example, -1 gives null, while
		// 0 or above goes through PopupDateFormat.fromValue.
		return format >= 0 ? PopupDateFormat.fromValue(format) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePopupFieldFormat.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first caller through, so a second dispose or a later
		// finalizer does nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// With the handle zeroed after destroy, later getters pass 0 rather than the freed
			// address.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native boolean nativeGetIsUseThousandsSeparator(long handle);

	private static native int nativeGetDecimalPlaces(long handle);

	private static native int nativeGetDateFormat(long handle);
}
