/*
 * Holds a spatial reference handle that either the WKID constructor creates or fromHandle adopts.
 * getWKID reads the id back, and dispose or the finalizer frees the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native spatial reference handle.
 */
public class CoreSpatialReference {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreSpatialReference() {
	}

	public CoreSpatialReference(int wkid) {
		// The id goes to the engine unchecked. getWKID returns whatever the engine reports for the
		// created reference.
		handle = nativeCreateWithWKID(wkid);
	}

	/**
	 * Returns null for handle 0. Otherwise the wrapper owns the handle and destroys it on dispose
	 * or finalization.
	 */
	public static CoreSpatialReference fromHandle(long handle) {
		CoreSpatialReference result = null;
		if (handle != 0) {
			result = new CoreSpatialReference();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public int getWKID() {
		return nativeGetWKID(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreSpatialReference.\n" + ex.getMessage());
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

	private static native long nativeCreateWithWKID(int wkid);

	private static native void nativeDestroy(long handle);

	private static native int nativeGetWKID(long handle);
}
