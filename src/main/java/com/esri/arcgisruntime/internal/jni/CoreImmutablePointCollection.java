/*
 * Mirrors the part collection for a native collection of points. Read-only getters pass the handle
 * to static native methods and wrap returned handles through CorePoint.fromHandle or
 * CoreSpatialReference.fromHandle. dispose or the finalizer frees the handle once, and 0 stands
 * for no object in both directions.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native read-only list of the points of a built multipoint.
 */
public class CoreImmutablePointCollection {
	/**
	 * Native address of the point collection; it reads 0 once the wrapper is disposed.
	 */
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreImmutablePointCollection() {
	}

	/**
	 * Returns null for 0, so a native call that found nothing reaches callers as null instead of
	 * as an empty wrapper.
	 */
	public static CoreImmutablePointCollection fromHandle(long handle) {
		CoreImmutablePointCollection result = null;
		if (handle != 0) {
			result = new CoreImmutablePointCollection();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** indexOf by value, or -1. */
	public long indexOf(CorePoint point) {
		// A null point goes to native code as handle 0.
		return nativeIndexOf(getHandle(), point != null ? point.getHandle() : 0);
	}

	/** isEmpty. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** The point at an index. */
	public CorePoint getPoint(long index) {
		// Whatever handle native code returns for the index is wrapped; a 0 result becomes null
		// through CorePoint.fromHandle.
		return CorePoint.fromHandle(nativeGetPoint(getHandle(), index));
	}

	/** size. */
	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreImmutablePointCollection.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call gets past compareAndSet, so the handle is destroyed at most once and
		// then left at 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeIndexOf(long handle, long point);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native long nativeGetPoint(long handle, long index);

	private static native long nativeGetSize(long handle);

	private static native long nativeGetSpatialReference(long handle);
}
