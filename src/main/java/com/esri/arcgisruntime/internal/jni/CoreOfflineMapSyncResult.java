/*
 * Reads a native sync result through its handle: an error flag, an array of per-layer results and
 * a dictionary of table results, each wrapped from the handle a static native method returns.
 * Instances come only from fromHandle, which maps 0 to null. The object owns its native side.
 * dispose, or the finalizer as a fallback, destroys it once and then sets the handle to 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native result of an offline map sync: whether it had errors, and the result of each layer and table.
 */
public class CoreOfflineMapSyncResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreOfflineMapSyncResult() {
	}

	public static CoreOfflineMapSyncResult fromHandle(long handle) {
		CoreOfflineMapSyncResult result = null;
		if (handle != 0) {
			result = new CoreOfflineMapSyncResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean hasErrors() {
		return nativeHasErrors(getHandle());
	}

	public CoreArray getLayerResults() {
		return CoreArray.fromHandle(nativeGetLayerResults(getHandle()));
	}

	/**
	 * Tables come back as a CoreDictionary, unlike layers, which come back as a CoreArray.
	 */
	public CoreDictionary getTableResults() {
		return CoreDictionary.fromHandle(nativeGetTableResults(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncResult.\n" + ex.getMessage());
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

	private static native boolean nativeHasErrors(long handle);

	private static native long nativeGetLayerResults(long handle);

	private static native long nativeGetTableResults(long handle);
}
