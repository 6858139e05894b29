/*
 * Wraps a native result carrying an overall LicenseStatus and a CoreDictionary read from its
 * extensions-status property. It is created only through fromHandle, which returns null for a zero
 * handle, and it releases the native object once when finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicenseResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLicenseResult() {
	}

	public static CoreLicenseResult fromHandle(long handle) {
		CoreLicenseResult result = null;
		if (handle != 0) {
			result = new CoreLicenseResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreDictionary getExtensionsStatus() {
		// Each call returns a new dictionary wrapper; nothing is cached in Java.
		return CoreDictionary.fromHandle(nativeGetExtensionsStatus(getHandle()));
	}

	public LicenseStatus getLicenseStatus() {
		return LicenseStatus.fromValue(nativeGetLicenseStatus(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLicenseResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		// One-shot release: later calls and a repeated finalize do nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetExtensionsStatus(long handle);

	private static native int nativeGetLicenseStatus(long handle);
}
