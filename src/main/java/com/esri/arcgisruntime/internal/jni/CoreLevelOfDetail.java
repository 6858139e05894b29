/*
 * Wraps a native level-of-detail entry made of an integer level, a resolution and a scale. It is
 * either built fresh through nativeCreateWith or adopted from an existing handle. Getters read
 * each value back from native code on every call, and finalize destroys the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLevelOfDetail {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLevelOfDetail() {
	}

	/**
	 * The three values are passed on as given, with no range check on the Java side.
	 */
	public CoreLevelOfDetail(int level, double resolution, double scale) {
		this.handle = nativeCreateWith(level, resolution, scale);
	}

	public static CoreLevelOfDetail fromHandle(long handle) {
		CoreLevelOfDetail result = null;
		// Zero means there is no native object, so callers get null instead of a wrapper with an
		// empty handle.
		if (handle != 0) {
			result = new CoreLevelOfDetail();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public int getLevel() {
		return nativeGetLevel(getHandle());
	}

	public double getResolution() {
		return nativeGetResolution(getHandle());
	}

	public double getScale() {
		return nativeGetScale(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLevelOfDetail.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		// Guarded so that a second call does nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreateWith(int level, double resolution, double scale);

	private static native void nativeDestroy(long handle);

	private static native int nativeGetLevel(long handle);

	private static native double nativeGetResolution(long handle);

	private static native double nativeGetScale(long handle);
}
