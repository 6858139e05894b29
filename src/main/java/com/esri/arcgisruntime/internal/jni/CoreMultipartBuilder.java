package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polyline or polygon builder handle.
 */
public class CoreMultipartBuilder extends CoreGeometryBuilder {

	protected CoreMultipartBuilder() {
	}

	/** The builder's own parts, live. */
	public CoreMutablePartCollection getParts() {
		return CoreMutablePartCollection.fromHandle(nativeGetParts(getHandle()));
	}

	/** Adds a point to the last part (a new part if there is none). */
	public void addPoint(double x, double y) {
		nativeAddPointXY(getHandle(), x, y);
	}

	/** Adds a point to the last part (a new part if there is none). */
	public void addPoint(double x, double y, double z) {
		nativeAddPointXYZ(getHandle(), x, y, z);
	}

	/** Adds a point to the last part (a new part if there is none). */
	public void addPoint(CorePoint point) {
		nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
	}

	private static native long nativeGetParts(long handle);

	private static native void nativeAddPointXY(long handle, double x, double y);

	private static native void nativeAddPointXYZ(long handle, double x, double y, double z);

	private static native void nativeAddPoint(long handle, long point);
}
