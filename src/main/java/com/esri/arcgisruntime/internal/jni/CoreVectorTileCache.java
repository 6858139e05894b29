/*
 * Gives the path of a native vector tile cache, decoding the engine's UTF-8 bytes into a String.
 * The wrapper owns its handle and destroys it once, through dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native vector tile cache: a .vtpk file.
 */
public class CoreVectorTileCache {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreVectorTileCache() {
	}

	public static CoreVectorTileCache fromHandle(long handle) {
		CoreVectorTileCache result = null;
		// Handle 0 gives null; any other handle is adopted.
		if (handle != 0) {
			result = new CoreVectorTileCache();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getPath() {
		byte[] value_buf = nativeGetPath(getHandle());
		// A null array from the engine gives a null path rather than an empty string.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreVectorTileCache.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The atomic flag keeps dispose() and the finalizer from destroying the handle twice.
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
