/*
 * Wraps any geometry handle and, when the wrapper is made, asks the engine for its type so that
 * the Java class matches. The five known type codes map to their subclasses, and any other code
 * maps to a plain CoreGeometry. Common queries go to the engine by handle: M and Z presence,
 * spatial reference, and exact and tolerant equality. The native geometry is destroyed at most
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native geometry handle. The engine says which kind of geometry a handle holds, so
 * {@link #createCoreGeometryFromHandle(long)} gives the matching subclass.
 */
public class CoreGeometry {
	/** Engine geometry type values. */
	static final int POINT = 1, ENVELOPE = 2, POLYLINE = 3, POLYGON = 4, MULTIPOINT = 5;

	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreGeometry() {
	}

	public static CoreGeometry createCoreGeometryFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		CoreGeometry result;
		// For example, type POLYLINE (3) makes a CorePolyline; an unlisted code falls to default,
		// so an unknown kind still gets a usable base wrapper instead of failing.
		switch (nativeGetGeometryType(handle)) {
			case POINT:
				result = new CorePoint();
				break;
			case ENVELOPE:
				result = new CoreEnvelope();
				break;
			case POLYLINE:
				result = new CorePolyline();
				break;
			case POLYGON:
				result = new CorePolygon();
				break;
			case MULTIPOINT:
				result = new CoreMultipoint();
				break;
			default:
				result = new CoreGeometry();
		}
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** hasM. */
	public boolean hasM() {
		return nativeGetHasM(getHandle());
	}

	/** hasZ. */
	public boolean hasZ() {
		return nativeGetHasZ(getHandle());
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	public boolean isEqual(CoreGeometry other) {
		// A null other is passed as handle 0.
		return nativeIsEqual(getHandle(), other != null ? other.getHandle() : 0);
	}

	public boolean equalsWithTolerance(CoreGeometry other, double tolerance) {
		// Same null rule as isEqual; the tolerance is passed through unchanged.
		return nativeEqualsWithTolerance(getHandle(), other != null ? other.getHandle() : 0, tolerance);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreGeometry.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first of dispose or finalize destroy the handle.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	/**
	 * Protected, unlike the other natives here, so subclasses can call it.
	 */
	protected static native void nativeDestroy(long handle);

	private static native int nativeGetGeometryType(long handle);

	private static native boolean nativeGetHasM(long handle);

	private static native boolean nativeGetHasZ(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native boolean nativeIsEqual(long handle, long otherHandle);

	private static native boolean nativeEqualsWithTolerance(long handle, long otherHandle, double tolerance);
}
