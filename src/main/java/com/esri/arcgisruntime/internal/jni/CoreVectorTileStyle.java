/*
 * Reads a vector tile style's version and source URI, decoding the engine's UTF-8 bytes on each
 * call. Instances come from fromHandle, including through
 * CoreVectorTileSourceInfo.getDefaultStyle, and destroy their handle once, through dispose() or
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native vector tile style.
 */
public class CoreVectorTileStyle {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreVectorTileStyle() {
	}

	public static CoreVectorTileStyle fromHandle(long handle) {
		CoreVectorTileStyle result = null;
		// Handle 0 gives null, which is what getDefaultStyle returns when the engine gives no
		// style handle.
		if (handle != 0) {
			result = new CoreVectorTileStyle();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getVersion() {
		byte[] value_buf = nativeGetVersion(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getSourceUri() {
		byte[] value_buf = nativeGetSourceUri(getHandle());
		// Null bytes give a null string, not an empty one.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreVectorTileStyle.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first dispose() or finalizer call destroys the handle.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetVersion(long handle);

	private static native byte[] nativeGetSourceUri(long handle);
}
