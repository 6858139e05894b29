/*
 * Carries a native error object to Java, exposing its code, its messages and, for failures raised
 * in Java, the original throwable. Messages come back from the engine as UTF-8 bytes and are
 * decoded here; a null array gives a null string. Instances either adopt a handle through
 * fromHandle or are built from a throwable. Dispose or the finalizer destroys the native error
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native error: its code, message and additional message.
 */
public class CoreError {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreError() {
	}

	/**
	 * A 0 handle from the engine becomes a null error rather than an empty wrapper, so callers
	 * test for null.
	 */
	public static CoreError fromHandle(long handle) {
		CoreError result = null;
		if (handle != 0) {
			result = new CoreError();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * An engine error for a failure on the Java side: a user-defined failure holding the throwable.
	 */
	public static CoreError fromThrowable(Throwable throwable) {
		// If the engine returns handle 0, fromHandle turns it into null.
		return fromHandle(nativeCreateWithThrowable(throwable));
	}

	/** The Java throwable of a user-defined failure, or null. */
	public Throwable getCause() {
		return nativeGetCause(getHandle());
	}

	public int getCode() {
		return nativeGetCode(getHandle());
	}

	public String getMessage() {
		byte[] value_buf = nativeGetMessage(getHandle());
		// Decodes as UTF-8; a null array from the engine yields null rather than an empty string.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getAdditionalMessage() {
		byte[] value_buf = nativeGetAdditionalMessage(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreError.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes disposal run once even if dispose and the finalizer both call it.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeCreateWithThrowable(Throwable throwable);

	private static native Throwable nativeGetCause(long handle);

	private static native byte[] nativeGetAdditionalMessage(long handle);

	private static native int nativeGetCode(long handle);

	private static native byte[] nativeGetMessage(long handle);
}
