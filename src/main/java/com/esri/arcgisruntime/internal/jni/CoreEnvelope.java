/*
 * Wraps a native envelope. The public constructor builds one from corner coordinates and an
 * optional spatial reference, and fromHandle adopts an existing handle, returning null for 0.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native envelope handle.
 */
public class CoreEnvelope extends CoreGeometry {

	protected CoreEnvelope() {
	}

	public CoreEnvelope(double xMin, double yMin, double xMax, double yMax, CoreSpatialReference spatialReference) {
		// A null spatial reference is passed to the engine as handle 0.
		handle = nativeCreate(xMin, yMin, xMax, yMax, spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public static CoreEnvelope fromHandle(long handle) {
		CoreEnvelope result = null;
		if (handle != 0) {
			result = new CoreEnvelope();
			result.handle = handle;
		}
		return result;
	}

	private static native long nativeCreate(double xMin, double yMin, double xMax, double yMax, long spatialReference);
}
