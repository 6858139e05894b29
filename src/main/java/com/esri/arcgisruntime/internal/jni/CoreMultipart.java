package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polyline or polygon handle.
 */
public class CoreMultipart extends CoreGeometry {

	protected CoreMultipart() {
	}

	/** Gives the subclass that matches the engine's geometry type. */
	public static CoreMultipart fromHandle(long handle) {
		return (CoreMultipart) createCoreGeometryFromHandle(handle);
	}

	/** The parts, read-only. */
	public CoreImmutablePartCollection getParts() {
		return CoreImmutablePartCollection.fromHandle(nativeGetParts(getHandle()));
	}

	private static native long nativeGetParts(long handle);
}
