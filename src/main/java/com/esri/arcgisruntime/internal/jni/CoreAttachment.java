/*
 * Reads a native attachment's name, content type and size, and starts fetching its data as a
 * native task. Strings arrive as UTF-8 byte arrays and become null when native code gives none.
 * The fetch returns a task wrapper, and getHasFetchedData reads a native flag. The handle is
 * released once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native attachment of a feature: its id, name, content type and size.
 */
public class CoreAttachment {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs when the class is first initialised, so the runtime is set up before any native
		// method of this class is called.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreAttachment() {
	}

	public static CoreAttachment fromHandle(long handle) {
		CoreAttachment result = null;
		if (handle != 0) {
			result = new CoreAttachment();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean getHasFetchedData() {
		return nativeGetHasFetchedData(getHandle());
	}

	public CoreTask fetchData() {
		// The task wrapper is null if native code returns a zero handle.
		return CoreTask.fromHandle(nativeFetchData(getHandle()));
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getContentType() {
		byte[] value_buf = nativeGetContentType(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public long getSize() {
		return nativeGetSize(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreAttachment.\n" + ex.getMessage());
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

	private static native byte[] nativeGetContentType(long handle);

	private static native long nativeGetSize(long handle);

	private static native boolean nativeGetHasFetchedData(long handle);

	private static native long nativeFetchData(long handle);
}
