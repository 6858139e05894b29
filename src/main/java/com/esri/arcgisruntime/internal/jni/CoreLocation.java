/*
 * Holds a native location handle and reads each field through a static native call that takes that
 * handle. Instances come from the constructor, which builds a new native location, or from
 * fromHandle, which adopts an existing handle. In both cases dispose, or the finalizer if dispose
 * was never called, destroys the handle once and then sets it to 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native location: a position with its accuracy, velocity, course and whether it is a last known one.
 */
public class CoreLocation {
	protected long handle;

	/**
	 * Guards dispose so that nativeDestroy runs at most once, even when an explicit dispose and
	 * the finalizer both reach it.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs when the class loads, so ArcGISRuntimeEnvironment.initialize has been called before
		// any native method here.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLocation() {
	}

	public CoreLocation(CorePoint position, double horizontalAccuracy, double velocity, double course, boolean lastKnown) {
		// A null position passes handle 0 to the native create.
		handle = nativeCreate(position != null ? position.getHandle() : 0, horizontalAccuracy, velocity, course, lastKnown);
	}

	public static CoreLocation fromHandle(long handle) {
		CoreLocation result = null;
		// A 0 handle yields null rather than a wrapper, so callers must check the result.
		if (handle != 0) {
			result = new CoreLocation();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The course in degrees. */
	public double getCourse() {
		return nativeGetCourse(getHandle());
	}

	/** The horizontal accuracy in metres. */
	public double getHorizontalAccuracy() {
		return nativeGetHorizontalAccuracy(getHandle());
	}

	/** Whether this is a last known location. */
	public boolean getLastKnown() {
		return nativeGetLastKnown(getHandle());
	}

	/** The position. */
	public CorePoint getPosition() {
		return CorePoint.fromHandle(nativeGetPosition(getHandle()));
	}

	/** The velocity in metres per second. */
	public double getVelocity() {
		return nativeGetVelocity(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLocation.\n" + ex.getMessage());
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

	private static native long nativeCreate(long position, double horizontalAccuracy, double velocity, double course, boolean lastKnown);

	private static native void nativeDestroy(long handle);

	private static native double nativeGetCourse(long handle);

	private static native double nativeGetHorizontalAccuracy(long handle);

	private static native boolean nativeGetLastKnown(long handle);

	private static native long nativeGetPosition(long handle);

	private static native double nativeGetVelocity(long handle);
}
