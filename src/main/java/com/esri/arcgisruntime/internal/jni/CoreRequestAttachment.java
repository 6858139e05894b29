/*
 * Exposes a native attachment handle to Java: fromHandle wraps a nonzero handle, the getters pass
 * that handle to static native methods and decode text results as UTF-8, and dispose or
 * finalization frees the handle once. The handle field is the only state the Java side keeps.
 * After disposal it reads 0, and each later getter passes 0 to the engine.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the file part a multipart request sends: its form field name, file name, content type and bytes.
 */
public class CoreRequestAttachment {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs when the class is first initialized, so the runtime environment is set up before
		// any native method below is called.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRequestAttachment() {
	}

	/**
	 * Returns null for a zero handle. Otherwise the wrapper takes the handle as given, and its
	 * dispose or finalizer passes that handle to nativeDestroy.
	 */
	public static CoreRequestAttachment fromHandle(long handle) {
		CoreRequestAttachment result = null;
		if (handle != 0) {
			result = new CoreRequestAttachment();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getFileName() {
		byte[] value_buf = nativeGetFileName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getContentType() {
		byte[] value_buf = nativeGetContentType(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public byte[] getData() {
		return nativeGetData(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreRequestAttachment.\n" + ex.getMessage());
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

	private static native byte[] nativeGetName(long handle);

	private static native byte[] nativeGetFileName(long handle);

	private static native byte[] nativeGetContentType(long handle);

	private static native byte[] nativeGetData(long handle);
}
