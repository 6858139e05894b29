/*
 * Reads and writes the surface placement in a layer's native scene properties, converting between
 * SurfacePlacement constants and their int values. dispose or the finalizer frees the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native scene properties of a layer: how its features are placed on the surface.
 */
public class CoreLayerSceneProperties {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLayerSceneProperties() {
	}

	public static CoreLayerSceneProperties fromHandle(long handle) {
		CoreLayerSceneProperties result = null;
		if (handle != 0) {
			result = new CoreLayerSceneProperties();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public SurfacePlacement getSurfacePlacement() {
		// The int from native code is turned back into a constant by SurfacePlacement.fromValue.
		return SurfacePlacement.fromValue(nativeGetSurfacePlacement(getHandle()));
	}

	public void setSurfacePlacement(SurfacePlacement surfacePlacement) {
		// surfacePlacement must not be null, since calling getValue on it would throw
		// NullPointerException before anything reaches native code.
		nativeSetSurfacePlacement(getHandle(), surfacePlacement.getValue());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLayerSceneProperties.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// First caller wins; the native properties are destroyed once and handle is then 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetSurfacePlacement(long handle);

	private static native void nativeSetSurfacePlacement(long handle, int surfacePlacement);
}
