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

	private volatile CancelRequestCallbackListener mCancelRequestCallbackListener;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRequest() {
	}

	/**
	 * The wrapper of the request's kind.
	 */
	public static CoreRequest createCoreRequestFromHandle(long handle) {
		CoreRequest result = null;
		if (handle != 0) {
			switch (RequestType.fromValue(nativeGetRequestType(handle))) {
				case TILEREQUEST:
					result = new CoreTileRequest();
					break;
				case DATAREQUEST:
					result = new CoreDataRequest();
					break;
				case FILEREQUEST:
					result = new CoreFileRequest();
					break;
				case HTTPREQUEST:
					result = new CoreHttpRequest();
					break;
				case SERVICEREQUEST:
					result = new CoreServiceRequest();
					break;
				case DICTIONARYREQUEST:
					result = new CoreDictionaryRequest();
					break;
				case FEATURESERVICEREQUEST:
					result = new CoreFeatureServiceRequest();
					break;
				default:
					result = new CoreRequest();
			}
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

	/** The request's parameters, or null. */
	public CoreStringDictionary getParameters() {
		return CoreStringDictionary.fromHandle(nativeGetParameters(getHandle()));
	}

	public RequestMethod getMethod() {
		return RequestMethod.fromValue(nativeGetMethod(getHandle()));
	}

	/** The file parts of a multipart request: elements holding CoreRequestAttachments; null for none. */
	public CoreArray getAttachments() {
		return CoreArray.fromHandle(nativeGetAttachments(getHandle()));
	}

	/** Whether the engine cancelled the request. */
	public boolean isCanceled() {
		return nativeGetIsCanceled(getHandle());
	}

	/** Lets go of the request once it is answered. */
	public void release() {
		dispose();
	}

	/** The listener told if the engine cancels the request; the request holds it. */
	public void setCancelRequestCallbackListener(CancelRequestCallbackListener listener) {
		mCancelRequestCallbackListener = listener;
		nativeSetCancelRequestCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code.
	protected void onCancelRequested() {
		CancelRequestCallbackListener listener = mCancelRequestCallbackListener;
		if (listener != null) {
			listener.cancelRequested();
		}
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

	private static native long nativeGetParameters(long handle);

	private static native int nativeGetMethod(long handle);

	private static native long nativeGetAttachments(long handle);

	private static native boolean nativeGetIsCanceled(long handle);

	private static native void nativeSetCancelRequestCallback(long handle, Object obj);

	private static native byte[] nativeGetURL(long handle);

	private static native void nativeSetResponse(long handle, byte[] data, Throwable error);
}
