/*
 * Adds brightness, contrast and gamma to a layer wrapper; each getter and setter goes straight to
 * the engine through the inherited handle, with no caching.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native layer of images whose brightness, contrast and gamma can be adjusted.
 */
public class CoreImageAdjustmentLayer extends CoreLayer {

	protected CoreImageAdjustmentLayer() {
	}

	public float getBrightness() {
		return nativeGetBrightness(getHandle());
	}

	public void setBrightness(float brightness) {
		// No range is checked here; the float reaches the engine unchanged, and the same holds for
		// contrast and gamma.
		nativeSetBrightness(getHandle(), brightness);
	}

	public float getContrast() {
		return nativeGetContrast(getHandle());
	}

	public void setContrast(float contrast) {
		nativeSetContrast(getHandle(), contrast);
	}

	public float getGamma() {
		return nativeGetGamma(getHandle());
	}

	public void setGamma(float gamma) {
		nativeSetGamma(getHandle(), gamma);
	}

	private static native float nativeGetBrightness(long handle);

	private static native void nativeSetBrightness(long handle, float brightness);

	private static native float nativeGetContrast(long handle);

	private static native void nativeSetContrast(long handle, float contrast);

	private static native float nativeGetGamma(long handle);

	private static native void nativeSetGamma(long handle, float gamma);
}
