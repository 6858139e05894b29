/*
 * Builds native line segments from coordinates, from two points, or from a start point with an
 * angle and a length, storing the new handle in the field inherited from CoreSegment. Each shorter
 * constructor forwards with a null spatial reference, and srHandle turns null into 0, the handle
 * native code receives when there is none.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native line segment handle. Points and spatial reference may be null.
 */
public class CoreLineSegment extends CoreSegment {

	protected CoreLineSegment() {
	}

	public CoreLineSegment(double startX, double startY, double endX, double endY) {
		// Delegates with no spatial reference, which srHandle sends as 0.
		this(startX, startY, endX, endY, null);
	}

	public CoreLineSegment(double startX, double startY, double endX, double endY,
			CoreSpatialReference spatialReference) {
		// Only x and y are given, so this goes to the XY native builder; the XYZ constructors use
		// a separate one.
		handle = nativeCreateWithXY(startX, startY, endX, endY, srHandle(spatialReference));
	}

	public CoreLineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ) {
		this(startX, startY, startZ, endX, endY, endZ, null);
	}

	public CoreLineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ,
			CoreSpatialReference spatialReference) {
		handle = nativeCreateWithXYZ(startX, startY, startZ, endX, endY, endZ, srHandle(spatialReference));
	}

	public CoreLineSegment(CorePoint startPoint, CorePoint endPoint) {
		this(startPoint, endPoint, null);
	}

	public CoreLineSegment(CorePoint startPoint, CorePoint endPoint, CoreSpatialReference spatialReference) {
		// A null point is sent as handle 0, the same way srHandle treats a missing spatial
		// reference.
		handle = nativeCreateWithPoints(startPoint != null ? startPoint.getHandle() : 0,
				endPoint != null ? endPoint.getHandle() : 0, srHandle(spatialReference));
	}

	/** A line from the start point at an angle (radians, counter-clockwise from +x) and a length. */
	public static CoreLineSegment createLineAtAngleFromStartPoint(CorePoint startPoint, double angleRadians, double length) {
		// The new native handle goes through createCoreSegmentFromHandle, and its result is cast
		// to CoreLineSegment; a null start point is sent as 0.
		return (CoreLineSegment) createCoreSegmentFromHandle(
				nativeCreateLineAtAngleFromStartPoint(startPoint != null ? startPoint.getHandle() : 0, angleRadians,
						length));
	}

	/**
	 * Maps a null spatial reference to 0 so every constructor can pass it straight to native code.
	 */
	private static long srHandle(CoreSpatialReference spatialReference) {
		return spatialReference != null ? spatialReference.getHandle() : 0;
	}

	private static native long nativeCreateWithXY(double startX, double startY, double endX, double endY,
			long spatialReference);

	private static native long nativeCreateWithXYZ(double startX, double startY, double startZ, double endX,
			double endY, double endZ, long spatialReference);

	private static native long nativeCreateWithPoints(long startPoint, long endPoint, long spatialReference);

	private static native long nativeCreateLineAtAngleFromStartPoint(long startPoint, double angleRadians,
			double length);
}
