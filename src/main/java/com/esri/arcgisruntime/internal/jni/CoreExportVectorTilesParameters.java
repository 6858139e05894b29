/*
 * Holds the native settings for a vector tile export, the area-of-interest geometry and the
 * maximum level. Both are read and written straight through to the engine object. A new instance
 * creates and owns its own native object, while fromHandle wraps an existing one and returns null
 * for 0. Dispose or the finalizer destroys the native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps native parameters of a vector tile export: the area of interest and the deepest level.
 */
public class CoreExportVectorTilesParameters {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Creates a fresh native parameters object that this wrapper owns.
	 */
	public CoreExportVectorTilesParameters() {
		handle = nativeCreate();
	}

	/**
	 * Private, so outside code adopts handles only through fromHandle, which filters out 0.
	 */
	private CoreExportVectorTilesParameters(long handle) {
		this.handle = handle;
	}

	public static CoreExportVectorTilesParameters fromHandle(long handle) {
		CoreExportVectorTilesParameters result = null;
		if (handle != 0) {
			result = new CoreExportVectorTilesParameters(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreGeometry getAreaOfInterest() {
		// The geometry comes back wrapped in whichever subclass the geometry factory chooses for
		// the handle.
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetAreaOfInterest(getHandle()));
	}

	public void setAreaOfInterest(CoreGeometry areaOfInterest) {
		// A null area is sent to the engine as handle 0.
		nativeSetAreaOfInterest(getHandle(), areaOfInterest != null ? areaOfInterest.getHandle() : 0);
	}

	public int getMaxLevel() {
		return nativeGetMaxLevel(getHandle());
	}

	public void setMaxLevel(int maxLevel) {
		// The level is passed through unchanged; no range check happens on the Java side.
		nativeSetMaxLevel(getHandle(), maxLevel);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreExportVectorTilesParameters.\n" + ex.getMessage());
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

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native long nativeGetAreaOfInterest(long handle);

	private static native void nativeSetAreaOfInterest(long handle, long areaOfInterest);

	private static native int nativeGetMaxLevel(long handle);

	private static native void nativeSetMaxLevel(long handle, int maxLevel);
}
