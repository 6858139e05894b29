package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native marker symbol that draws an image.
 */
public class CorePictureMarkerSymbol extends CoreSymbol {

	protected CorePictureMarkerSymbol() {
	}

	public CorePictureMarkerSymbol(CoreImage image) {
		handle = nativeCreateWithImage(image != null ? image.getHandle() : 0);
	}

	private static native long nativeCreateWithImage(long image);
}
