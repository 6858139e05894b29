/*
 * Adds line-of-sight behaviour on top of CoreAnalysis. It reads the target's visibility from
 * native code and relays visibility changes to one optional listener. The line width and the
 * obstructed and visible colors are static, so setting them applies to the class as a whole, not
 * to one instance. A native callback is registered only while a listener is set, and it is
 * unregistered when the listener is replaced or cleared, or when the object is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLineOfSight extends CoreAnalysis {
	/**
	 * Held weakly, so a listener that nothing else references can be collected; changes then go
	 * unreported.
	 */
	private WeakReference<TargetVisibilityChangedListener> mTargetVisibilityChangedCallbackListener;

	/**
	 * Zero means no native callback is registered; destroyTargetVisibilityCallback relies on this
	 * to skip the native call.
	 */
	private long mTargetVisibilityChangedCallbackHandle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	protected CoreLineOfSight() {
	}

	public TargetVisibility getTargetVisibility() {
		return TargetVisibility.fromValue(nativeGetTargetVisibility(getHandle()));
	}

	public static float getLineWidth() {
		return nativeGetLineWidth();
	}

	public static CoreColor getObstructedColor() {
		return CoreColor.fromHandle(nativeGetObstructedColor());
	}

	public static CoreColor getVisibleColor() {
		return CoreColor.fromHandle(nativeGetVisibleColor());
	}

	// Invoked from native code.
	protected void onTargetVisibilityChanged(int target_visibility) {
		TargetVisibilityChangedListener listener = null;
		// The reference is null before any listener is set and after it is cleared. get() returns
		// null once the listener has been collected.
		if (mTargetVisibilityChangedCallbackListener != null) {
			listener = mTargetVisibilityChangedCallbackListener.get();
		}

		if (listener != null) {
			listener.targetVisibilityChanged(TargetVisibility.fromValue(target_visibility));
		}
	}

	public static void setLineWidth(float width) {
		nativeSetLineWidth(width);
	}

	public static void setObstructedColor(CoreColor obstructed_color) {
		// A null color is passed to native code as handle 0.
		nativeSetObstructedColor(obstructed_color != null ? obstructed_color.getHandle() : 0);
	}

	public void setTargetVisibilityChangedListener(TargetVisibilityChangedListener listener) {
		// The old registration is removed first, so at most one native callback exists; passing
		// null only clears it.
		destroyTargetVisibilityCallback();
		if (listener != null) {
			mTargetVisibilityChangedCallbackListener = new WeakReference<TargetVisibilityChangedListener>(listener);
			mTargetVisibilityChangedCallbackHandle = nativeSetTargetVisibilityChangedCallback(handle, this);
		}
	}

	public static void setVisibleColor(CoreColor visible_color) {
		nativeSetVisibleColor(visible_color != null ? visible_color.getHandle() : 0);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			disposeLineOfSight();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLineOfSight.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Only the callback is released here; this class does not destroy the handle it shares with
	 * CoreAnalysis.
	 */
	private void disposeLineOfSight() {
		if (mDisposed.compareAndSet(false, true)) {
			releaseCallback();
		}
	}

	private void releaseCallback() {
		destroyTargetVisibilityCallback();
	}

	private void destroyTargetVisibilityCallback() {
		if (mTargetVisibilityChangedCallbackHandle != 0) {
			nativeDestroyLineOfSightTargetVisibilityChangedCallback(handle, mTargetVisibilityChangedCallbackHandle);
			mTargetVisibilityChangedCallbackHandle = 0;
			mTargetVisibilityChangedCallbackListener = null;
		}
	}

	private static native void nativeDestroyLineOfSightTargetVisibilityChangedCallback(long handle,
			long callback_handle);

	private static native float nativeGetLineWidth();

	private static native long nativeGetObstructedColor();

	private static native int nativeGetTargetVisibility(long handle);

	private static native long nativeGetVisibleColor();

	private static native void nativeSetLineWidth(float width);

	private static native void nativeSetObstructedColor(long obstructed_color);

	private static native long nativeSetTargetVisibilityChangedCallback(long handle, Object obj);

	private static native void nativeSetVisibleColor(long visible_color);
}
