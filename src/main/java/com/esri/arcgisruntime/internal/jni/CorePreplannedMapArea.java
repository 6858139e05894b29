/*
 * Wraps a native preplanned map area by its handle and exposes its portal item as a
 * CorePortalItem. fromHandle returns null for 0. dispose, or the finalizer, destroys the native
 * area once and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native preplanned area of a web map: its map area portal item.
 */
public class CorePreplannedMapArea {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePreplannedMapArea() {
	}

	public static CorePreplannedMapArea fromHandle(long handle) {
		CorePreplannedMapArea result = null;
		if (handle != 0) {
			result = new CorePreplannedMapArea();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CorePortalItem getPortalItem() {
		// CorePortalItem.fromHandle gives null for a 0 handle. Otherwise each call returns a new
		// wrapper, which releases its own handle on dispose or finalization, apart from this area.
		return CorePortalItem.fromHandle(nativeGetPortalItem(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePreplannedMapArea.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes the native destroy happen only once, whichever of dispose and
		// finalize comes first.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetPortalItem(long handle);
}
