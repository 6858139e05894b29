package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native mutable point collection handle: an editable list of points in one spatial
 * reference. A builder's collection is live: edits reach the builder.
 */
public class CoreMutablePointCollection {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreMutablePointCollection() {
	}

	public CoreMutablePointCollection(CoreSpatialReference spatialReference) {
		handle = nativeCreate(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public static CoreMutablePointCollection fromHandle(long handle) {
		CoreMutablePointCollection result = null;
		if (handle != 0) {
			result = new CoreMutablePointCollection();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** Appends copies of all the points of the collection. */
	public void addPoints(CoreMutablePointCollection points) {
		nativeAddPoints(getHandle(), points != null ? points.getHandle() : 0);
	}

	/** Appends copies of all the points of the collection. */
	public void addPoints(CoreImmutablePointCollection points) {
		nativeAddPoints(getHandle(), points != null ? points.getHandle() : 0);
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** The point at the index. */
	public CorePoint getPoint(long index) {
		return CorePoint.fromHandle(nativeGetPoint(getHandle(), index));
	}

	/** size. */
	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/** isEmpty. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** Sets the point at the index. */
	public void setPoint(long index, CorePoint point) {
		nativeSetPoint(getHandle(), index, point != null ? point.getHandle() : 0);
	}

	/** Appends the point; returns its index. */
	public long addPoint(CorePoint point) {
		return nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
	}

	/** Appends a point; returns its index. */
	public long addPoint(double x, double y) {
		return nativeAddPointXY(getHandle(), x, y);
	}

	/** Appends a point; returns its index. */
	public long addPoint(double x, double y, double z) {
		return nativeAddPointXYZ(getHandle(), x, y, z);
	}

	/** Inserts the point at the index. */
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

	/** Removes the point at the index. */
	public void removePoint(long index) {
		nativeRemovePoint(getHandle(), index);
	}

	/** Removes all points. */
	public void removeAll() {
		nativeRemoveAll(getHandle());
	}

	/** indexOf, by coordinate value; -1 if absent. */
	public long indexOf(CorePoint point) {
		return nativeIndexOf(getHandle(), point != null ? point.getHandle() : 0);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreMutablePointCollection.\n" + ex.getMessage());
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

	private static native void nativeAddPoints(long handle, long points);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetPoint(long handle, long index);

	private static native long nativeGetSize(long handle);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native void nativeSetPoint(long handle, long index, long point);

	private static native long nativeAddPoint(long handle, long point);

	private static native long nativeAddPointXY(long handle, double x, double y);

	private static native long nativeAddPointXYZ(long handle, double x, double y, double z);

	private static native void nativeInsertPoint(long handle, long index, long point);

	private static native void nativeInsertPointXY(long handle, long index, double x, double y);

	private static native void nativeInsertPointXYZ(long handle, long index, double x, double y, double z);

	private static native void nativeRemovePoint(long handle, long index);

	private static native void nativeRemoveAll(long handle);

	private static native long nativeIndexOf(long handle, long point);
}
