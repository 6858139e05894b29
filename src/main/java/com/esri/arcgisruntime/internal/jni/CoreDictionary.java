/*
 * Reads a native dictionary: its size, its keys as a CoreArray of elements, and the element under
 * a given key. Keys go to native code as Java strings, and each result is wrapped anew, or null
 * for a zero handle. To walk all entries, read getKeys, take each element's string and pass it to
 * at. The handle is freed once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native Dictionary handle.
 */
public class CoreDictionary {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreDictionary() {
	}

	public static CoreDictionary fromHandle(long handle) {
		CoreDictionary result = null;
		if (handle != 0) {
			result = new CoreDictionary();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/** The keys, as an array of string elements. */
	public CoreArray getKeys() {
		return CoreArray.fromHandle(nativeGetKeys(getHandle()));
	}

	/** The value under a key; null for a missing key or a null value. */
	public CoreElement at(String key) {
		// A null key is passed through to native code as is.
		return CoreElement.fromHandle(nativeAt(getHandle(), key));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreDictionary.\n" + ex.getMessage());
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

	private static native long nativeGetSize(long handle);

	private static native long nativeGetKeys(long handle);

	private static native long nativeAt(long handle, String key);
}
