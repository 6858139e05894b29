/*
 * Holds one native layer-info handle and exposes the layer's edit-field names by wrapping a second
 * native handle. Instances come from fromHandle, and the handle is released once, by dispose or by
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native description of a layer of ArcGIS feature data.
 */
public class CoreArcGISFeatureLayerInfo {
	protected long handle;

	/**
	 * Set on the first dispose so the native handle is destroyed at most once, whether dispose
	 * runs from user code, from the finalizer, or from both.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreArcGISFeatureLayerInfo() {
	}

	/**
	 * A zero handle gives null, so callers test the result rather than the handle.
	 */
	public static CoreArcGISFeatureLayerInfo fromHandle(long handle) {
		CoreArcGISFeatureLayerInfo result = null;
		if (handle != 0) {
			result = new CoreArcGISFeatureLayerInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreEditFieldsInfo getEditFieldsInfo() {
		return CoreEditFieldsInfo.fromHandle(nativeGetEditFieldsInfo(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreArcGISFeatureLayerInfo.\n" + ex.getMessage());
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
			// Zeroed after release so any later call passes 0 to native code instead of the
			// released handle.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetEditFieldsInfo(long handle);
}
