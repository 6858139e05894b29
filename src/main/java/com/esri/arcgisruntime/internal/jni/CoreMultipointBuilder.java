package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native multipoint builder handle.
 */
public class CoreMultipointBuilder extends CoreGeometryBuilder {

	public CoreMultipointBuilder(CoreSpatialReference spatialReference) {
		handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	/** A builder holding a copy of the multipoint; null gives an empty builder with no spatial reference. */
	public CoreMultipointBuilder(CoreMultipoint multipoint) {
		handle = nativeCreateFromMultipoint(multipoint != null ? multipoint.getHandle() : 0);
	}

	/** The builder's own points, live. */
	public CoreMutablePointCollection getPoints() {
		return CoreMutablePointCollection.fromHandle(nativeGetPoints(getHandle()));
	}

	private static native long nativeCreateWithSpatialReference(long spatialReference);

	private static native long nativeCreateFromMultipoint(long multipoint);

	private static native long nativeGetPoints(long handle);
}
