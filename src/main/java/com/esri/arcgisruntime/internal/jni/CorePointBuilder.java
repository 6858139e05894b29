package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native point builder handle.
 */
public class CorePointBuilder extends CoreGeometryBuilder {

	/** An empty builder (x and y NaN, no z or m) in the spatial reference. */
	public CorePointBuilder(CoreSpatialReference spatialReference) {
		handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	/** A builder holding a copy of the point; a null point gives an empty builder with no spatial reference. */
	public CorePointBuilder(CorePoint point) {
		handle = nativeCreateFromPoint(point != null ? point.getHandle() : 0);
	}

	/** getM. */
	public double getM() {
		return nativeGetM(getHandle());
	}

	/** setM. */
	public void setM(double m) {
		nativeSetM(getHandle(), m);
	}

	/** getX. */
	public double getX() {
		return nativeGetX(getHandle());
	}

	/** setX. */
	public void setX(double x) {
		nativeSetX(getHandle(), x);
	}

	/** getY. */
	public double getY() {
		return nativeGetY(getHandle());
	}

	/** setY. */
	public void setY(double y) {
		nativeSetY(getHandle(), y);
	}

	/** getZ. */
	public double getZ() {
		return nativeGetZ(getHandle());
	}

	/** setZ. */
	public void setZ(double z) {
		nativeSetZ(getHandle(), z);
	}

	/** setXY. */
	public void setXY(double x, double y) {
		nativeSetXY(getHandle(), x, y);
	}

	private static native long nativeCreateWithSpatialReference(long spatialReference);

	private static native long nativeCreateFromPoint(long point);

	private static native double nativeGetM(long handle);

	private static native void nativeSetM(long handle, double m);

	private static native double nativeGetX(long handle);

	private static native void nativeSetX(long handle, double x);

	private static native double nativeGetY(long handle);

	private static native void nativeSetY(long handle, double y);

	private static native double nativeGetZ(long handle);

	private static native void nativeSetZ(long handle, double z);

	private static native void nativeSetXY(long handle, double x, double y);
}
