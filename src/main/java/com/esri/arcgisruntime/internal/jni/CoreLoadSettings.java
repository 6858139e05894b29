/*
 * Mutable bundle of load preferences stored in a native object: a rendering mode for each of
 * point, polygon and polyline features, plus an advanced-symbology flag. The public constructor
 * creates a fresh native object. fromHandle adopts an existing one through a private constructor
 * and returns null for zero. Every getter and setter goes straight to native code, so no value is
 * cached on the Java side, and the handle is destroyed once when the wrapper is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLoadSettings {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Each instance built this way owns a new native settings object.
	 */
	public CoreLoadSettings() {
		handle = nativeCreate();
	}

	/**
	 * Private, so adopting an existing handle has to go through fromHandle and its zero check.
	 */
	private CoreLoadSettings(long handle) {
		this.handle = handle;
	}

	public static CoreLoadSettings fromHandle(long handle) {
		CoreLoadSettings result = null;
		if (handle != 0) {
			result = new CoreLoadSettings(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public FeatureRenderingMode getPreferredPointFeatureRenderingMode() {
		// The native int is turned into a FeatureRenderingMode with fromValue; the polygon and
		// polyline getters work the same way.
		return FeatureRenderingMode.fromValue(nativeGetPreferredPointFeatureRenderingMode(getHandle()));
	}

	public void setPreferredPointFeatureRenderingMode(FeatureRenderingMode preferred_point_feature_rendering_mode) {
		// The mode must not be null: getValue() is called on it before the native call, so a null
		// argument throws NullPointerException. The same holds for the polygon and polyline
		// setters.
		nativeSetPreferredPointFeatureRenderingMode(getHandle(), preferred_point_feature_rendering_mode.getValue());
	}

	public FeatureRenderingMode getPreferredPolygonFeatureRenderingMode() {
		return FeatureRenderingMode.fromValue(nativeGetPreferredPolygonFeatureRenderingMode(getHandle()));
	}

	public void setPreferredPolygonFeatureRenderingMode(FeatureRenderingMode preferred_polygon_feature_rendering_mode) {
		nativeSetPreferredPolygonFeatureRenderingMode(getHandle(), preferred_polygon_feature_rendering_mode.getValue());
	}

	public FeatureRenderingMode getPreferredPolylineFeatureRenderingMode() {
		return FeatureRenderingMode.fromValue(nativeGetPreferredPolylineFeatureRenderingMode(getHandle()));
	}

	public void setPreferredPolylineFeatureRenderingMode(FeatureRenderingMode preferred_polyline_feature_rendering_mode) {
		nativeSetPreferredPolylineFeatureRenderingMode(getHandle(), preferred_polyline_feature_rendering_mode.getValue());
	}

	public boolean isUseAdvancedSymbology() {
		return nativeGetUseAdvancedSymbology(getHandle());
	}

	public void setUseAdvancedSymbology(boolean use_advanced_symbology) {
		nativeSetUseAdvancedSymbology(getHandle(), use_advanced_symbology);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLoadSettings.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		// Native destroy runs at most once, and the handle is set to zero even when it was already
		// zero.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native int nativeGetPreferredPointFeatureRenderingMode(long handle);

	private static native int nativeGetPreferredPolygonFeatureRenderingMode(long handle);

	private static native int nativeGetPreferredPolylineFeatureRenderingMode(long handle);

	private static native boolean nativeGetUseAdvancedSymbology(long handle);

	private static native void nativeSetPreferredPointFeatureRenderingMode(long handle,
			int preferred_point_feature_rendering_mode);

	private static native void nativeSetPreferredPolygonFeatureRenderingMode(long handle,
			int preferred_polygon_feature_rendering_mode);

	private static native void nativeSetPreferredPolylineFeatureRenderingMode(long handle,
			int preferred_polyline_feature_rendering_mode);

	private static native void nativeSetUseAdvancedSymbology(long handle, boolean use_advanced_symbology);
}
