/*
 * Adopts native multipoint handles and reads their points through the handle field it inherits.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native multipoint handle.
 */
public class CoreMultipoint extends CoreGeometry {

	protected CoreMultipoint() {
	}

	public static CoreMultipoint fromHandle(long handle) {
		CoreMultipoint result = null;
		// A zero handle gives null instead of an empty wrapper.
		if (handle != 0) {
			result = new CoreMultipoint();
			result.handle = handle;
		}
		return result;
	}

	/** The points, read-only. */
	public CoreImmutablePointCollection getPoints() {
		return CoreImmutablePointCollection.fromHandle(nativeGetPoints(getHandle()));
	}

	private static native long nativeGetPoints(long handle);
}
