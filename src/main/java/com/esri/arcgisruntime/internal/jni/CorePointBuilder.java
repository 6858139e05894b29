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
	public double a() {
		return nativeGetM(getHandle());
	}

	/** setM. */
	public void a(double m) {
		nativeSetM(getHandle(), m);
	}

	/** getX. */
	public double b() {
		return nativeGetX(getHandle());
	}

	/** setX. */
	public void b(double x) {
		nativeSetX(getHandle(), x);
	}

	/** getY. */
	public double c() {
		return nativeGetY(getHandle());
	}

	/** setY. */
	public void c(double y) {
		nativeSetY(getHandle(), y);
	}

	/** getZ. */
	public double d() {
		return nativeGetZ(getHandle());
	}

	/** setZ. */
	public void d(double z) {
		nativeSetZ(getHandle(), z);
	}

	/** setXY. */
	public void a(double x, double y) {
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
