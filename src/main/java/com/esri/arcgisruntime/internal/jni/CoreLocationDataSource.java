package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native location data source: the engine starts and stops it through the start and stop callbacks, and
 * the Java source reports its start result, locations and headings to it.
 */
public class CoreLocationDataSource {
	protected long handle;

	private volatile CoreStartCallbackListener mStartCallbackListener;

	private volatile CoreStopCallbackListener mStopCallbackListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreLocationDataSource() {
		handle = nativeCreate();
	}

	public long getHandle() {
		return handle;
	}

	/** Sets the listener told to start. */
	public void setStartCallback(CoreStartCallbackListener listener) {
		mStartCallbackListener = listener;
		nativeSetStartCallback(getHandle(), listener != null ? this : null);
	}

	/** Sets the listener told to stop. */
	public void setStopCallback(CoreStopCallbackListener listener) {
		mStopCallbackListener = listener;
		nativeSetStopCallback(getHandle(), listener != null ? this : null);
	}

	/** Asks the source to start. */
	public void start() {
		nativeStart(getHandle());
	}

	/** Asks the source to stop. */
	public void stop() {
		nativeStop(getHandle());
	}

	/** Whether the source has started. */
	public boolean getStarted() {
		return nativeGetStarted(getHandle());
	}

	/** The error of the last start, or null. */
	public Object getError() {
		return nativeGetError(getHandle());
	}

	/** Reports the end of a start: null when started, else the error. */
	public void onStartCompleted(Throwable error) {
		nativeOnStartCompleted(getHandle(), error);
	}

	/** Reports a heading in degrees. */
	public void updateHeading(double heading) {
		nativeUpdateHeading(getHandle(), heading);
	}

	/** Reports a location. */
	public void updateLocation(CoreLocation location) {
		nativeUpdateLocation(getHandle(), location != null ? location.getHandle() : 0);
	}

	/** Reports that the source has stopped. */
	public void onStopCompleted() {
		nativeOnStopCompleted(getHandle());
	}

	// Invoked from native code.
	protected void onStart() {
		CoreStartCallbackListener listener = mStartCallbackListener;
		if (listener != null) {
			listener.onStartRequested();
		}
	}

	// Invoked from native code.
	protected void onStop() {
		CoreStopCallbackListener listener = mStopCallbackListener;
		if (listener != null) {
			listener.onStopRequested();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLocationDataSource.\n" + ex.getMessage());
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

	private static native void nativeSetStartCallback(long handle, Object obj);

	private static native void nativeSetStopCallback(long handle, Object obj);

	private static native void nativeStart(long handle);

	private static native void nativeStop(long handle);

	private static native boolean nativeGetStarted(long handle);

	private static native Object nativeGetError(long handle);

	private static native void nativeOnStartCompleted(long handle, Throwable error);

	private static native void nativeUpdateHeading(long handle, double heading);

	private static native void nativeUpdateLocation(long handle, long location);

	private static native void nativeOnStopCompleted(long handle);
}
