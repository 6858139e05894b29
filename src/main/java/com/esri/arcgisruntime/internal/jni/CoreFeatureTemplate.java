/*
 * Holds a template handle and reads its name and prototype attributes from the engine on each
 * call. The name is decoded from UTF-8 bytes and the attributes are wrapped as a CoreDictionary. A
 * handle of 0 gives no wrapper, and dispose and the finalizer share one release that runs at most
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature template: its name and the attributes of a new feature.
 */
public class CoreFeatureTemplate {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeatureTemplate() {
	}

	public static CoreFeatureTemplate fromHandle(long handle) {
		CoreFeatureTemplate result = null;
		if (handle != 0) {
			result = new CoreFeatureTemplate();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getName() {
		// The engine returns the name as UTF-8 bytes; a null array means there is no name and
		// becomes null, not an empty string.
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreDictionary getPrototypeAttributes() {
		return CoreDictionary.fromHandle(nativeGetPrototypeAttributes(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeatureTemplate.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call passes compareAndSet; the handle is then zeroed, so later getters
		// pass 0 to the engine.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetName(long handle);

	private static native long nativeGetPrototypeAttributes(long handle);
}
