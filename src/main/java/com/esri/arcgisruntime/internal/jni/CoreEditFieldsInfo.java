/*
 * Reads four field names from a native edit-fields record: creation date, creator, edit date and
 * editor. Each getter fetches a UTF-8 byte array from native code and decodes it. It returns null
 * when native code returns no array, so a missing name stays distinct from an empty one. Instances
 * come from CoreArcGISFeatureLayerInfo.getEditFieldsInfo or fromHandle, and the handle is freed
 * once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native names of the fields where a layer records who made and edited a feature, and when.
 */
public class CoreEditFieldsInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreEditFieldsInfo() {
	}

	public static CoreEditFieldsInfo fromHandle(long handle) {
		CoreEditFieldsInfo result = null;
		if (handle != 0) {
			result = new CoreEditFieldsInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getCreationDateField() {
		byte[] value_buf = nativeGetCreationDateField(getHandle());
		// Decoding with an explicit UTF-8 charset keeps the names independent of the platform's
		// default encoding.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getCreatorField() {
		byte[] value_buf = nativeGetCreatorField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getEditDateField() {
		byte[] value_buf = nativeGetEditDateField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getEditorField() {
		byte[] value_buf = nativeGetEditorField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreEditFieldsInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * A second dispose, or the finalizer after an explicit dispose, finds the flag set and does
	 * nothing.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetCreationDateField(long handle);

	private static native byte[] nativeGetCreatorField(long handle);

	private static native byte[] nativeGetEditDateField(long handle);

	private static native byte[] nativeGetEditorField(long handle);
}
