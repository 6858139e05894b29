/*
 * Holds a field handle and reads its name, alias, type, length, nullability and domain from the
 * engine on each call. Text comes back as UTF-8 bytes and is decoded here, the type comes back as
 * an int mapped through FieldType.fromValue, and the domain is wrapped by CoreDomain.fromHandle.
 * fromHandle returns null for 0, and the native field is destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native field of a feature table: its name, alias and type.
 */
public class CoreField {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreField() {
	}

	public static CoreField fromHandle(long handle) {
		CoreField result = null;
		if (handle != 0) {
			result = new CoreField();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * Returns the engine's length value unchanged; no conversion or range check is done here.
	 */
	public int getLength() {
		return nativeGetLength(getHandle());
	}

	public boolean isNullable() {
		return nativeGetIsNullable(getHandle());
	}

	public CoreDomain getDomain() {
		return CoreDomain.fromHandle(nativeGetDomain(getHandle()));
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		// A null array means there is no name and gives null; otherwise the bytes are decoded as
		// UTF-8.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getAlias() {
		byte[] value_buf = nativeGetAlias(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public FieldType getFieldType() {
		// The int the engine returns is turned into the enum by FieldType.fromValue.
		return FieldType.fromValue(nativeGetFieldType(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreField.\n" + ex.getMessage());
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

	private static native byte[] nativeGetAlias(long handle);

	private static native int nativeGetFieldType(long handle);

	private static native int nativeGetLength(long handle);

	private static native boolean nativeGetIsNullable(long handle);

	private static native long nativeGetDomain(long handle);
}
