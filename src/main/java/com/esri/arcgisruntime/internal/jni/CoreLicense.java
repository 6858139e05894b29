/*
 * Read-only view of a native license. The static getLicense adopts the engine's current license
 * handle, and instance getters fetch its expiry, extensions, permanence, and the level, status and
 * type enums. Integer codes from native code are mapped through each enum's fromValue, and object
 * results are wrapped by the matching fromHandle. The wrapper owns its handle and destroys it once
 * when finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicense {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLicense() {
	}

	public static CoreLicense fromHandle(long handle) {
		CoreLicense result = null;
		if (handle != 0) {
			result = new CoreLicense();
			result.handle = handle;
		}
		return result;
	}

	/**
	 * The licence the engine holds.
	 */
	public static CoreLicense getLicense() {
		// Each call builds a new wrapper; it returns null if native code gives back a zero handle.
		return fromHandle(nativeGetLicense());
	}

	public long getHandle() {
		return handle;
	}

	public CoreDateTime getExpiry() {
		return CoreDateTime.fromHandle(nativeGetExpiry(getHandle()));
	}

	public CoreArray getExtensions() {
		return CoreArray.fromHandle(nativeGetExtensions(getHandle()));
	}

	public boolean isPermanent() {
		return nativeGetIsPermanent(getHandle());
	}

	public LicenseLevel getLicenseLevel() {
		// The native int is converted through LicenseLevel.fromValue; the status and type getters
		// follow the same path with their own enums.
		return LicenseLevel.fromValue(nativeGetLicenseLevel(getHandle()));
	}

	public LicenseStatus getLicenseStatus() {
		return LicenseStatus.fromValue(nativeGetLicenseStatus(getHandle()));
	}

	public LicenseType getLicenseType() {
		return LicenseType.fromValue(nativeGetLicenseType(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLicense.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetLicense();

	private static native long nativeGetExpiry(long handle);

	private static native long nativeGetExtensions(long handle);

	private static native boolean nativeGetIsPermanent(long handle);

	private static native int nativeGetLicenseLevel(long handle);

	private static native int nativeGetLicenseStatus(long handle);

	private static native int nativeGetLicenseType(long handle);
}
