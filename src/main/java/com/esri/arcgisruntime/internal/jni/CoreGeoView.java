/*
 * Forwards view operations to the native view by handle: drawing, resizing, pausing and resuming
 * against a device, interaction state and animated zooms. Two listeners, for draw requests and
 * viewpoint changes, are held weakly. Setting one registers this object with the engine and keeps
 * the callback handle it returns. The engine later calls onDrawRequested or onViewpointChanged,
 * which pass the call on if the listener is still reachable. Disposal unregisters both callbacks
 * before it destroys the view.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native view: its size, paused state and drawing, and the callbacks it raises when it needs a frame or its
 * viewpoint changed. Subclasses add the properties of their kind of view.
 */
public class CoreGeoView {
	protected long handle;

	/**
	 * Held weakly, so if nothing else keeps the listener reachable it can be collected, and
	 * callbacks then do nothing.
	 */
	private WeakReference<DrawRequestedListener> mDrawRequestedCallbackListener;

	/**
	 * Handle of the native registration for draw requests; it is 0 when none is registered, which
	 * setDrawRequestedListener checks before destroying it.
	 */
	private long mDrawRequestedCallbackHandle;

	private WeakReference<ViewpointChangedListener> mViewpointChangedCallbackListener;

	private long mViewpointChangedCallbackHandle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreGeoView() {
	}

	public long getHandle() {
		return handle;
	}

	public void draw(CoreDevice device) {
		// A null device is sent as handle 0.
		nativeDraw(getHandle(), device != null ? device.getHandle() : 0);
	}

	public void resize(int width, int height) {
		nativeResize(getHandle(), width, height);
	}

	public void pause(CoreDevice device) {
		nativePause(getHandle(), device != null ? device.getHandle() : 0);
	}

	public void resume(CoreDevice device) {
		nativeResume(getHandle(), device != null ? device.getHandle() : 0);
	}

	public boolean isPaused() {
		return nativeGetIsPaused(getHandle());
	}

	public void setInteracting(boolean interacting) {
		nativeSetInteracting(getHandle(), interacting);
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** Zooms in around the screen point (x, y) in pixels. */
	public void zoomInAnimated(double x, double y) {
		nativeZoomInAnimated(getHandle(), x, y);
	}

	/** Zooms out around the screen point (x, y) in pixels. */
	public void zoomOutAnimated(double x, double y) {
		nativeZoomOutAnimated(getHandle(), x, y);
	}

	public void setDrawRequestedListener(DrawRequestedListener listener) {
		// Any earlier registration is destroyed first, so at most one draw callback is registered
		// at a time; passing null only clears it.
		if (mDrawRequestedCallbackHandle != 0) {
			nativeDestroyCallback(handle, mDrawRequestedCallbackHandle);
			mDrawRequestedCallbackHandle = 0;
		}
		mDrawRequestedCallbackListener = listener != null ? new WeakReference<>(listener) : null;
		if (listener != null) {
			// The native side is given this view, not the listener; it calls onDrawRequested,
			// which looks the listener up through the weak reference.
			mDrawRequestedCallbackHandle = nativeSetDrawRequestedCallback(handle, this);
		}
	}

	public void setViewpointChangedListener(ViewpointChangedListener listener) {
		if (mViewpointChangedCallbackHandle != 0) {
			nativeDestroyCallback(handle, mViewpointChangedCallbackHandle);
			mViewpointChangedCallbackHandle = 0;
		}
		mViewpointChangedCallbackListener = listener != null ? new WeakReference<>(listener) : null;
		if (listener != null) {
			mViewpointChangedCallbackHandle = nativeSetViewpointChangedCallback(handle, this);
		}
	}

	// Invoked from native code.
	protected void onDrawRequested() {
		// get() returns null once the listener has been collected; in both null cases the call is
		// skipped.
		DrawRequestedListener listener = mDrawRequestedCallbackListener != null ? mDrawRequestedCallbackListener.get()
				: null;
		if (listener != null) {
			listener.onDrawRequested();
		}
	}

	// Invoked from native code.
	protected void onViewpointChanged() {
		ViewpointChangedListener listener = mViewpointChangedCallbackListener != null
				? mViewpointChangedCallbackListener.get() : null;
		if (listener != null) {
			listener.viewpointChanged();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreGeoView.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The callbacks are removed while handle still holds the view, because
		// nativeDestroyCallback is passed that handle; after nativeDestroy the field is 0.
		if (mDisposed.compareAndSet(false, true)) {
			setDrawRequestedListener(null);
			setViewpointChangedListener(null);
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native void nativeDestroyCallback(long handle, long callbackHandle);

	private static native void nativeDraw(long handle, long device);

	private static native void nativeResize(long handle, int width, int height);

	private static native void nativePause(long handle, long device);

	private static native void nativeResume(long handle, long device);

	private static native boolean nativeGetIsPaused(long handle);

	private static native void nativeSetInteracting(long handle, boolean interacting);

	private static native long nativeGetSpatialReference(long handle);

	private static native void nativeZoomInAnimated(long handle, double x, double y);

	private static native void nativeZoomOutAnimated(long handle, double x, double y);

	private static native long nativeSetDrawRequestedCallback(long handle, Object obj);

	private static native long nativeSetViewpointChangedCallback(long handle, Object obj);
}
