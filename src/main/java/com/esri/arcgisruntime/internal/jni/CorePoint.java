/*
 * Builds native points from coordinates with optional z and m values and reads those values back,
 * with each call going to a static native method. Public constructors cover the xy and xyz forms.
 * The xym and xyzm forms are static factories that wrap the new handle through fromHandle, so they
 * return null if native creation gives 0. A null spatial reference is passed as handle 0. The
 * handle field is inherited.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native point handle.
 */
public class CorePoint extends CoreGeometry {

	/**
	 * Empty, so that fromHandle can set the handle of an existing native point directly.
	 */
	protected CorePoint() {
	}

	public CorePoint(double x, double y, CoreSpatialReference spatialReference) {
		handle = nativeCreateWithXY(x, y, spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public CorePoint(double x, double y, double z, CoreSpatialReference spatialReference) {
		handle = nativeCreateWithXYZ(x, y, z, spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public static CorePoint fromHandle(long handle) {
		CorePoint result = null;
		if (handle != 0) {
			result = new CorePoint();
			result.handle = handle;
		}
		return result;
	}

	/** Creates a point with an M value. */
	public static CorePoint createWithXYM(double x, double y, double m, CoreSpatialReference spatialReference) {
		// A static factory rather than a constructor, because a constructor taking (double,
		// double, double, CoreSpatialReference) already exists and takes z.
		return fromHandle(nativeCreateWithXYM(x, y, m, spatialReference != null ? spatialReference.getHandle() : 0));
	}

	/** Creates a point with Z and M values. */
	public static CorePoint createWithXYZM(double x, double y, double z, double m, CoreSpatialReference spatialReference) {
		return fromHandle(
				nativeCreateWithXYZM(x, y, z, m, spatialReference != null ? spatialReference.getHandle() : 0));
	}

	/** m. */
	public double getM() {
		return nativeGetM(getHandle());
	}

	/** x. */
	public double getX() {
		return nativeGetX(getHandle());
	}

	/** y. */
	public double getY() {
		return nativeGetY(getHandle());
	}

	/** z. */
	public double getZ() {
		return nativeGetZ(getHandle());
	}

	private static native long nativeCreateWithXY(double x, double y, long spatialReference);

	private static native long nativeCreateWithXYZ(double x, double y, double z, long spatialReference);

	private static native long nativeCreateWithXYM(double x, double y, double m, long spatialReference);

	private static native long nativeCreateWithXYZM(double x, double y, double z, double m, long spatialReference);

	private static native double nativeGetM(long handle);

	private static native double nativeGetX(long handle);

	private static native double nativeGetY(long handle);

	private static native double nativeGetZ(long handle);
}
