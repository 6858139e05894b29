package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native read-only part of a built geometry: its points, and segment k from point k to point k + 1.
 */
public class CoreImmutablePart {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreImmutablePart() {
	}

	public static CoreImmutablePart fromHandle(long handle) {
		CoreImmutablePart result = null;
		if (handle != 0) {
			result = new CoreImmutablePart();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** hasCurves. */
	public boolean hasCurves() {
		return nativeGetHasCurves(getHandle());
	}

	/** The index of the end point of a segment. */
	public long getEndPointIndexFromSegmentIndex(long segmentIndex) {
		return nativeGetEndPointIndexFromSegmentIndex(getHandle(), segmentIndex);
	}

	/** isEmpty: the part has no points. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** The point at an index. */
	public CorePoint getPoint(long pointIndex) {
		return CorePoint.fromHandle(nativeGetPoint(getHandle(), pointIndex));
	}

	/** The point count. */
	public long getPointCount() {
		return nativeGetPointCount(getHandle());
	}

	/** The segment at an index. */
	public CoreSegment getSegment(long segmentIndex) {
		return CoreSegment.createCoreSegmentFromHandle(nativeGetSegment(getHandle(), segmentIndex));
	}

	/** The segment count. */
	public long getSegmentCount() {
		return nativeGetSegmentCount(getHandle());
	}

	/** The index of the segment that ends at a point, or -1. */
	public long getSegmentIndexFromEndPointIndex(long endPointIndex) {
		return nativeGetSegmentIndexFromEndPointIndex(getHandle(), endPointIndex);
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** The index of the segment that starts at a point, or -1. */
	public long getSegmentIndexFromStartPointIndex(long startPointIndex) {
		return nativeGetSegmentIndexFromStartPointIndex(getHandle(), startPointIndex);
	}

	/** The index of the start point of a segment. */
	public long getStartPointIndexFromSegmentIndex(long segmentIndex) {
		return nativeGetStartPointIndexFromSegmentIndex(getHandle(), segmentIndex);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreImmutablePart.\n" + ex.getMessage());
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

	private static native void nativeDestroy(long handle);

	private static native boolean nativeGetHasCurves(long handle);

	private static native long nativeGetEndPointIndexFromSegmentIndex(long handle, long segmentIndex);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native long nativeGetPoint(long handle, long pointIndex);

	private static native long nativeGetPointCount(long handle);

	private static native long nativeGetSegment(long handle, long segmentIndex);

	private static native long nativeGetSegmentCount(long handle);

	private static native long nativeGetSegmentIndexFromEndPointIndex(long handle, long endPointIndex);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetSegmentIndexFromStartPointIndex(long handle, long startPointIndex);

	private static native long nativeGetStartPointIndexFromSegmentIndex(long handle, long segmentIndex);
}
