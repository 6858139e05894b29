/*
 * Reads a native relationship description through its handle. IDs come back as longs, the name and
 * key field as UTF-8 decoded strings, and cardinality and role as enums mapped from native ints.
 * fromHandle returns null for 0. dispose, or the finalizer, destroys the native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native relationship of a feature service layer.
 */
public class CoreRelationshipInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRelationshipInfo() {
	}

	public static CoreRelationshipInfo fromHandle(long handle) {
		CoreRelationshipInfo result = null;
		if (handle != 0) {
			result = new CoreRelationshipInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public long getId() {
		// The relationship's ID, like the related table's ID, comes back from native code as a
		// long.
		return nativeGetId(getHandle());
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		// Null bytes from native code give a null name, not an empty one; getKeyField works the
		// same way.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public long getRelatedTableId() {
		return nativeGetRelatedTableId(getHandle());
	}

	public RelationshipCardinality getCardinality() {
		// The native int goes to RelationshipCardinality.fromValue, and getRole maps its value the
		// same way through RelationshipRole.fromValue.
		return RelationshipCardinality.fromValue(nativeGetCardinality(getHandle()));
	}

	public RelationshipRole getRole() {
		return RelationshipRole.fromValue(nativeGetRole(getHandle()));
	}

	public String getKeyField() {
		byte[] value_buf = nativeGetKeyField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public boolean getComposite() {
		// Returns the native composite flag unchanged.
		return nativeGetComposite(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreRelationshipInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first dispose or finalize destroys the native object; the handle is 0
		// afterwards.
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

	private static native long nativeGetRelatedTableId(long handle);

	private static native int nativeGetCardinality(long handle);

	private static native int nativeGetRole(long handle);

	private static native byte[] nativeGetKeyField(long handle);

	private static native boolean nativeGetComposite(long handle);
}
