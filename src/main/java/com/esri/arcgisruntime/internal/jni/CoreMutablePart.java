package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native mutable part handle: an editable run of points in one spatial reference, where
 * segment k joins points k and k+1.
 */
public class CoreMutablePart {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreMutablePart() {
	}

	public CoreMutablePart(CoreSpatialReference spatialReference) {
		handle = nativeCreate(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public static CoreMutablePart fromHandle(long handle) {
		CoreMutablePart result = null;
		if (handle != 0) {
			result = new CoreMutablePart();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** isEmpty: no points. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** The segment at the index. */
	public CoreSegment getSegment(long index) {
		return CoreSegment.createCoreSegmentFromHandle(nativeGetSegment(getHandle(), index));
	}

	/** Segment count. */
	public long getSegmentCount() {
		return nativeGetSegmentCount(getHandle());
	}

	/** Point count. */
	public long getPointCount() {
		return nativeGetPointCount(getHandle());
	}

	/** Start point; null when empty. */
	public CorePoint getStartPoint() {
		return CorePoint.fromHandle(nativeGetStartPoint(getHandle()));
	}

	/** End point; null when empty. */
	public CorePoint getEndPoint() {
		return CorePoint.fromHandle(nativeGetEndPoint(getHandle()));
	}

	/** The point at the index. */
	public CorePoint getPoint(long index) {
		return CorePoint.fromHandle(nativeGetPoint(getHandle(), index));
	}

	/** Segment index from start point index; -1 if none. */
	public long getSegmentIndexFromStartPointIndex(long startPointIndex) {
		return nativeGetSegmentIndexFromStartPointIndex(getHandle(), startPointIndex);
	}

	/** Segment index from end point index; -1 if none. */
	public long getSegmentIndexFromEndPointIndex(long endPointIndex) {
		return nativeGetSegmentIndexFromEndPointIndex(getHandle(), endPointIndex);
	}

	/** Start point index from segment index. */
	public long getStartPointIndexFromSegmentIndex(long segmentIndex) {
		return nativeGetStartPointIndexFromSegmentIndex(getHandle(), segmentIndex);
	}

	/** End point index from segment index. */
	public long getEndPointIndexFromSegmentIndex(long segmentIndex) {
		return nativeGetEndPointIndexFromSegmentIndex(getHandle(), segmentIndex);
	}

	/** Adds a segment at the end. */
	public void addSegment(CoreSegment segment) {
		nativeAddSegment(getHandle(), segment != null ? segment.getHandle() : 0);
	}

	/** Inserts a segment at the index. */
	public void insertSegment(long index, CoreSegment segment) {
		nativeInsertSegment(getHandle(), index, segment != null ? segment.getHandle() : 0);
	}

	/** Sets the segment at the index. */
	public void setSegment(long index, CoreSegment segment) {
		nativeSetSegment(getHandle(), index, segment != null ? segment.getHandle() : 0);
	}

	/** Removes the segment at the index. */
	public void removeSegment(long index) {
		nativeRemoveSegment(getHandle(), index);
	}

	/** Adds a point at the end. */
	public void addPoint(CorePoint point) {
		nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
	}

	/** Adds a point at the end. */
	public void addPoint(double x, double y) {
		nativeAddPointXY(getHandle(), x, y);
	}

	/** Adds a point at the end. */
	public void addPoint(double x, double y, double z) {
		nativeAddPointXYZ(getHandle(), x, y, z);
	}

	/** Inserts a point at the index. */
	public void insertPoint(long index, CorePoint point) {
		nativeInsertPoint(getHandle(), index, point != null ? point.getHandle() : 0);
	}

	/** Inserts a point at the index. */
	public void insertPoint(long index, double x, double y) {
		nativeInsertPointXY(getHandle(), index, x, y);
	}

	/** Inserts a point at the index. */
	public void insertPoint(long index, double x, double y, double z) {
		nativeInsertPointXYZ(getHandle(), index, x, y, z);
	}

	/** Sets the point at the index. */
	public void setPoint(long index, CorePoint point) {
		nativeSetPoint(getHandle(), index, point != null ? point.getHandle() : 0);
	}

	/** Removes the point at the index. */
	public void removePoint(long index) {
		nativeRemovePoint(getHandle(), index);
	}

	/** Removes all points. */
	public void removeAll() {
		nativeRemoveAll(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreMutablePart.\n" + ex.getMessage());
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

	private static native long nativeCreate(long spatialReference);

	private static native void nativeDestroy(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native long nativeGetSegment(long handle, long index);

	private static native long nativeGetSegmentCount(long handle);

	private static native long nativeGetPointCount(long handle);

	private static native long nativeGetStartPoint(long handle);

	private static native long nativeGetEndPoint(long handle);

	private static native long nativeGetPoint(long handle, long index);

	private static native long nativeGetSegmentIndexFromStartPointIndex(long handle, long startPointIndex);

	private static native long nativeGetSegmentIndexFromEndPointIndex(long handle, long endPointIndex);

	private static native long nativeGetStartPointIndexFromSegmentIndex(long handle, long segmentIndex);

	private static native long nativeGetEndPointIndexFromSegmentIndex(long handle, long segmentIndex);

	private static native void nativeAddSegment(long handle, long segment);

	private static native void nativeInsertSegment(long handle, long index, long segment);

	private static native void nativeSetSegment(long handle, long index, long segment);

	private static native void nativeRemoveSegment(long handle, long index);

	private static native void nativeAddPoint(long handle, long point);

	private static native void nativeAddPointXY(long handle, double x, double y);

	private static native void nativeAddPointXYZ(long handle, double x, double y, double z);

	private static native void nativeInsertPoint(long handle, long index, long point);

	private static native void nativeInsertPointXY(long handle, long index, double x, double y);

	private static native void nativeInsertPointXYZ(long handle, long index, double x, double y, double z);

	private static native void nativeSetPoint(long handle, long index, long point);

	private static native void nativeRemovePoint(long handle, long index);

	private static native void nativeRemoveAll(long handle);
}
