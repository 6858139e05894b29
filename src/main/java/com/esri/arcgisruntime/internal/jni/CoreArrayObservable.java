/*
 * Extends the native array with a single add listener. addListener stores the listener and
 * registers this object with native code, which calls onAdded for each added element; a null
 * listener unregisters it.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native array that tells its listener of each element added to it.
 */
public class CoreArrayObservable extends CoreArray {

	private volatile CoreSubjobAddedListener mListener;

	protected CoreArrayObservable() {
	}

	public static CoreArrayObservable fromHandle(long handle) {
		CoreArrayObservable result = null;
		if (handle != 0) {
			result = new CoreArrayObservable();
			result.handle = handle;
		}
		return result;
	}

	public boolean isEmpty() {
		return getSize() == 0;
	}

	public void addListener(CoreSubjobAddedListener listener) {
		mListener = listener;
		nativeSetAddedCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code.
	protected void onAdded(long index, long element) {
		// Read once into a local so that a listener cleared on another thread between the check
		// and the call cannot cause a null dereference.
		CoreSubjobAddedListener listener = mListener;
		if (listener != null) {
			listener.onSubjobAdded(index, CoreElement.fromHandle(element));
		}
	}

	private static native void nativeSetAddedCallback(long handle, Object obj);
}
