package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polyline builder handle.
 */
public class CorePolylineBuilder extends CoreMultipartBuilder {

	public CorePolylineBuilder(CoreSpatialReference spatialReference) {
		handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	/** A builder holding a copy of the polyline; null gives an empty builder with no spatial reference. */
	public CorePolylineBuilder(CorePolyline polyline) {
		handle = nativeCreateFromPolyline(polyline != null ? polyline.getHandle() : 0);
	}

	private static native long nativeCreateWithSpatialReference(long spatialReference);

	private static native long nativeCreateFromPolyline(long polyline);
}
