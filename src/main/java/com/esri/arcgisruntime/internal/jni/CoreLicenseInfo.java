/*
 * Wraps a native license-info object. The object can be created from portal info JSON, parsed from
 * its own JSON form with fromJSON, or serialized back with toJSON. JSON goes into native code as a
 * Java String and comes back as UTF-8 bytes, which are decoded here. The wrapper owns the handle
 * and destroys it once when finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicenseInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLicenseInfo() {
	}

	/**
	 * The handle is stored unchecked, so a zero result gives a wrapper whose getters pass 0 to
	 * native code. fromJSON, by contrast, returns null for a zero handle.
	 */
	public CoreLicenseInfo(String portal_info_JSON) {
		this.handle = nativeCreateWithPortalInfo(portal_info_JSON);
	}

	public static CoreLicenseInfo fromHandle(long handle) {
		CoreLicenseInfo result = null;
		if (handle != 0) {
			result = new CoreLicenseInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public static CoreLicenseInfo fromJSON(String value_JSON) {
		return fromHandle(nativeFromJSON(value_JSON));
	}

	public String toJSON() {
		// A null buffer yields null. UTF-8 is a charset every JVM must support, so the catch
		// branch is not expected to run.
		byte[] value_buf = nativeToJSON(getHandle());
		String result = null;
		if (value_buf != null) {
			try {
				result = new String(value_buf, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return result;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLicenseInfo.\n" + ex.getMessage());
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

	private static native long nativeCreateWithPortalInfo(String portal_info_JSON);

	private static native void nativeDestroy(long handle);

	private static native long nativeFromJSON(String value_JSON);

	private static native byte[] nativeToJSON(long handle);
}
