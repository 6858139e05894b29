package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a request the engine raised for Java to run. Java answers it once, with setResponse or cancel.
 */
public class CoreRequest {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRequest() {
	}

	/**
	 * The wrapper of the request's kind: a CoreTileRequest for a tile request.
	 */
	public static CoreRequest createCoreRequestFromHandle(long handle) {
		CoreRequest result = null;
		if (handle != 0) {
			result = RequestType.fromValue(nativeGetRequestType(handle)) == RequestType.TILEREQUEST ? new CoreTileRequest()
					: new CoreRequest();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getUrl() {
		byte[] value_buf = nativeGetURL(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public RequestType getRequestType() {
		return RequestType.fromValue(nativeGetRequestType(getHandle()));
	}

	/**
	 * Answers the request: the response bytes, or the error that stopped Java from getting them.
	 */
	public void setResponse(byte[] data, Throwable error) {
		nativeSetResponse(getHandle(), data, error);
	}

	public void cancel() {
		nativeCancel(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreRequest.\n" + ex.getMessage());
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

	private static native void nativeCancel(long handle);

	private static native void nativeDestroy(long handle);

	private static native int nativeGetRequestType(long handle);

	private static native byte[] nativeGetURL(long handle);

	private static native void nativeSetResponse(long handle, byte[] data, Throwable error);
}
