/*
 * Wraps a native array of element handles and forwards size, add, insert, remove and indexed reads
 * to native calls. Elements go in as their handles, with a null element sent as 0. They come out
 * as new CoreElement wrappers, so each read gives a fresh wrapper object. The native array is
 * destroyed once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native Array handle.
 */
public class CoreArray {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreArray() {
	}

	/**
	 * Returns null for handle 0, so create() also yields null if native creation gives no handle.
	 */
	public static CoreArray fromHandle(long handle) {
		CoreArray result = null;
		if (handle != 0) {
			result = new CoreArray();
			result.handle = handle;
		}
		return result;
	}

	/** A new empty array. */
	public static CoreArray create() {
		return fromHandle(nativeCreate());
	}

	public long getHandle() {
		return handle;
	}

	public long getSize() {
		return nativeGetSize(getHandle());
	}

	public void add(CoreElement value) {
		nativeAdd(getHandle(), value != null ? value.getHandle() : 0);
	}

	public void insert(long index, CoreElement value) {
		nativeInsert(getHandle(), index, value != null ? value.getHandle() : 0);
	}

	public void remove(long index) {
		nativeRemove(getHandle(), index);
	}

	public CoreElement getElement(long index) {
		return CoreElement.fromHandle(nativeAt(getHandle(), index));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreArray.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The first caller wins the compareAndSet, and any later dispose, including the one the
		// finalizer makes, does nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeCreate();

	private static native void nativeAdd(long handle, long value);

	private static native void nativeInsert(long handle, long index, long value);

	private static native void nativeRemove(long handle, long index);

	private static native long nativeGetSize(long handle);

	private static native long nativeAt(long handle, long index);
}
