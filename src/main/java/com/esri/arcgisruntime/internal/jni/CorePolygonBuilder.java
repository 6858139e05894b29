package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polygon builder handle.
 */
public class CorePolygonBuilder extends CoreMultipartBuilder {

	public CorePolygonBuilder(CoreSpatialReference spatialReference) {
		handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	/** A builder holding a copy of the polygon; null gives an empty builder with no spatial reference. */
	public CorePolygonBuilder(CorePolygon polygon) {
		handle = nativeCreateFromPolygon(polygon != null ? polygon.getHandle() : 0);
	}

	/** The boundary of the polygon being built, as a polyline. */
	public CorePolyline getBoundary() {
		return (CorePolyline) CoreGeometry.createCoreGeometryFromHandle(nativeGetBoundary(getHandle()));
	}

	private static native long nativeCreateWithSpatialReference(long spatialReference);

	private static native long nativeCreateFromPolygon(long polygon);

	private static native long nativeGetBoundary(long handle);
}
