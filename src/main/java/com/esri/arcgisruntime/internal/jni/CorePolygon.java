/*
 * Wraps existing native polygon handles, returning null for 0, and fetches the polygon's boundary
 * as a handle wrapped by CorePolyline.fromHandle.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polygon handle.
 */
public class CorePolygon extends CoreMultipart {

	protected CorePolygon() {
	}

	public static CorePolygon fromHandle(long handle) {
		CorePolygon result = null;
		if (handle != 0) {
			result = new CorePolygon();
			result.handle = handle;
		}
		return result;
	}

	/** The boundary, as a polyline. */
	public CorePolyline getBoundary() {
		return CorePolyline.fromHandle(nativeGetBoundary(getHandle()));
	}

	private static native long nativeGetBoundary(long handle);
}
