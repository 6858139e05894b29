/*
 * Creates a native portal from a URL, or wraps an existing handle, and relays the requests the
 * native side raises to a Java listener. setRequestRequiredCallback stores the listener and
 * registers this object with native code. Native code then calls onRequestRequired with a request
 * handle. That handle is wrapped by CoreRequest.createCoreRequestFromHandle and handed to the
 * listener, or cancelled when no listener is set. Disposal destroys the native portal at most
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native portal: its URL, and the listener that runs the requests it raises.
 */
public class CorePortal {
	protected long handle;

	/**
	 * Volatile, so a callback arriving on another thread sees the latest listener set by
	 * setRequestRequiredCallback.
	 */
	private volatile RequestRequiredListener mRequestRequiredListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePortal() {
	}

	public CorePortal(String url) {
		// nativeCreate returns the handle of a new native portal for the URL, and this wrapper
		// later destroys it.
		handle = nativeCreate(url);
	}

	public static CorePortal fromHandle(long handle) {
		CorePortal result = null;
		if (handle != 0) {
			result = new CorePortal();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The portal's URL. */
	public String getUrl() {
		byte[] value_buf = nativeGetURL(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	/** Sets the listener that runs the requests the portal raises. */
	public void setRequestRequiredCallback(RequestRequiredListener listener) {
		mRequestRequiredListener = listener;
		// This object, not the listener, is registered as the native target, and onRequestRequired
		// then looks up the listener. With a null listener, null is registered instead.
		nativeSetRequestRequiredCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code; a request nobody handles is cancelled.
	protected void onRequestRequired(long request) {
		CoreRequest coreRequest = CoreRequest.createCoreRequestFromHandle(request);
		// The volatile field is read once into a local, so a listener cleared between the check
		// and the call cannot cause a null call.
		RequestRequiredListener listener = mRequestRequiredListener;
		if (listener != null) {
			listener.requestRequired(coreRequest);
		} else if (coreRequest != null) {
			// Without a listener, the request is cancelled so that it still gets an answer. A 0
			// handle gives a null wrapper, and then there is nothing to cancel.
			coreRequest.cancel();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePortal.\n" + ex.getMessage());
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

	private static native long nativeCreate(String url);

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetURL(long handle);

	private static native void nativeSetRequestRequiredCallback(long handle, Object obj);
}
