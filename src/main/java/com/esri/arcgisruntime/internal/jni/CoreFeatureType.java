/*
 * Holds a feature-type handle and reads each property from the engine on every call: the id as a
 * CoreElement, the name from UTF-8 bytes, the templates as a CoreArray and the domains as a
 * CoreDictionary. Nothing is cached in Java, so each getter builds a new wrapper or string.
 * fromHandle maps 0 to null, and disposal runs once whether it comes from dispose or from the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature type of a table: its id, name, templates and domains by field.
 */
public class CoreFeatureType {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeatureType() {
	}

	public static CoreFeatureType fromHandle(long handle) {
		CoreFeatureType result = null;
		if (handle != 0) {
			result = new CoreFeatureType();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreElement getId() {
		return CoreElement.fromHandle(nativeGetId(getHandle()));
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		// Null bytes from the engine become null; any other bytes are decoded as UTF-8.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreArray getTemplates() {
		return CoreArray.fromHandle(nativeGetTemplates(getHandle()));
	}

	public CoreDictionary getDomains() {
		return CoreDictionary.fromHandle(nativeGetDomains(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		// An exception from dispose is printed, not thrown, and super.finalize runs in every case.
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeatureType.\n" + ex.getMessage());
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

	private static native long nativeGetId(long handle);

	private static native byte[] nativeGetName(long handle);

	private static native long nativeGetTemplates(long handle);

	private static native long nativeGetDomains(long handle);
}
