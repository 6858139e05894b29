/*
 * Holds a parameters handle and returns its area of interest as a geometry whose Java class
 * CoreGeometry chooses from the engine's geometry type. A handle of 0 gives no wrapper, and the
 * native parameters are destroyed once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps native parameters for taking a web map offline: the area of interest.
 */
public class CoreGenerateOfflineMapParameters {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreGenerateOfflineMapParameters() {
	}

	public static CoreGenerateOfflineMapParameters fromHandle(long handle) {
		CoreGenerateOfflineMapParameters result = null;
		if (handle != 0) {
			result = new CoreGenerateOfflineMapParameters();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreGeometry getAreaOfInterest() {
		// Goes through createCoreGeometryFromHandle, so the result is a CorePoint, CoreEnvelope,
		// CorePolyline, CorePolygon, CoreMultipoint or plain CoreGeometry, or null for 0.
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetAreaOfInterest(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreGenerateOfflineMapParameters.\n" + ex.getMessage());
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
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetAreaOfInterest(long handle);
}
