/*
 * Reads the fields of a native proximity result through its handle. The coordinate comes back as a
 * CorePoint wrapper, the distance as a double, and the part and point indexes as longs. fromHandle
 * wraps only nonzero handles. dispose, or the finalizer, destroys the native result once, after
 * which the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native proximity result handle: a distance, a coordinate, and the part and point indexes.
 */
public class CoreProximityResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreProximityResult() {
	}

	public static CoreProximityResult fromHandle(long handle) {
		CoreProximityResult result = null;
		if (handle != 0) {
			result = new CoreProximityResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The coordinate. */
	public CorePoint getCoordinate() {
		// The native call returns a point handle, and CorePoint.fromHandle wraps it in a new
		// object on each call.
		return CorePoint.fromHandle(nativeGetCoordinate(getHandle()));
	}

	/** The distance. */
	public double getDistance() {
		return nativeGetDistance(getHandle());
	}

	/** The part index. */
	public long getPartIndex() {
		// The index is a long, matching the native return type, so it is not narrowed to int.
		return nativeGetPartIndex(getHandle());
	}

	/** The point index. */
	public long getPointIndex() {
		return nativeGetPointIndex(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreProximityResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The first caller wins compareAndSet; any later dispose or finalize skips the native
		// destroy.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// After disposal, the getters pass 0 to native code rather than the freed handle.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetCoordinate(long handle);

	private static native double nativeGetDistance(long handle);

	private static native long nativeGetPartIndex(long handle);

	private static native long nativeGetPointIndex(long handle);
}
