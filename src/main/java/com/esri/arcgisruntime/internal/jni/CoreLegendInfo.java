/*
 * Wraps a native legend entry handle, exposing its name as a UTF-8 decoded string and its symbol
 * as a CoreSymbol wrapper. Instances come only from fromHandle, which maps a zero handle to null.
 * The native object is released once, from finalize, through the mDisposed guard.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLegendInfo {
	protected long handle;

	/**
	 * Flips to true on the first dispose, so nativeDestroy runs at most once even if disposal is
	 * reached again.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLegendInfo() {
	}

	public static CoreLegendInfo fromHandle(long handle) {
		CoreLegendInfo result = null;
		if (handle != 0) {
			result = new CoreLegendInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getName() {
		// Native code returns raw bytes; a null array gives a null name, not an empty string.
		byte[] value_buf = nativeGetName(getHandle());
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

	public CoreSymbol getSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetSymbol(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLegendInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		// compareAndSet makes the release one-shot, and the handle is zeroed afterwards, so any
		// later getter passes 0 to native code.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetName(long handle);

	private static native long nativeGetSymbol(long handle);
}
