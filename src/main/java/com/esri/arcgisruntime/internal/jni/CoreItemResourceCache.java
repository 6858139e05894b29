/*
 * Holds a native item resource cache handle and reads the cache's path as a UTF-8 string.
 * fromHandle wraps a non-zero handle, and dispose or the finalizer destroys it once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native item resource cache: a directory of style resources.
 */
public class CoreItemResourceCache {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreItemResourceCache() {
	}

	public static CoreItemResourceCache fromHandle(long handle) {
		CoreItemResourceCache result = null;
		if (handle != 0) {
			result = new CoreItemResourceCache();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getPath() {
		// Native code returns raw UTF-8 bytes; a null array becomes a null path, not an empty
		// string.
		byte[] value_buf = nativeGetPath(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreItemResourceCache.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Whichever of dispose and the finalizer runs first destroys the native cache; the other
		// finds the flag already set and returns.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetPath(long handle);
}
