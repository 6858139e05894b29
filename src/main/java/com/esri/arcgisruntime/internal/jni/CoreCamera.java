/*
 * Wraps a native camera that is either created from a point and three angles or adopted from an
 * existing handle, and reads those values back through native getters. The location comes back as
 * a new CorePoint wrapper on each call, or null when native code returns a zero handle. The camera
 * handle is destroyed once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native camera: a location and the heading, pitch and roll of the view from it.
 */
public class CoreCamera {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreCamera() {
	}

	/**
	 * The angles are passed through unchanged, and no range checks are made on this side.
	 */
	public CoreCamera(CorePoint location, double heading, double pitch, double roll) {
		// A null location is sent as handle 0, and native code decides what to build in that case.
		handle = nativeCreate(location != null ? location.getHandle() : 0, heading, pitch, roll);
	}

	public static CoreCamera fromHandle(long handle) {
		CoreCamera result = null;
		if (handle != 0) {
			result = new CoreCamera();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CorePoint getLocation() {
		return CorePoint.fromHandle(nativeGetLocation(getHandle()));
	}

	public double getHeading() {
		return nativeGetHeading(getHandle());
	}

	public double getPitch() {
		return nativeGetPitch(getHandle());
	}

	public double getRoll() {
		return nativeGetRoll(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreCamera.\n" + ex.getMessage());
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

	private static native long nativeCreate(long location, double heading, double pitch, double roll);

	private static native long nativeGetLocation(long handle);

	private static native double nativeGetHeading(long handle);

	private static native double nativeGetPitch(long handle);

	private static native double nativeGetRoll(long handle);
}
