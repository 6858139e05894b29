/*
 * Holds native sync parameters that Java code can both make and edit. The public constructor
 * creates a fresh native object, while fromHandle wraps an existing one and returns null for 0.
 * Each getter and setter forwards the handle to a static native method. The sync direction crosses
 * the boundary as an int, converted with CoreSyncDirection's getValue and fromValue. dispose frees
 * the native object once and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps native parameters of an offline map sync: its direction and whether a failure rolls it back.
 */
public class CoreOfflineMapSyncParameters {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreOfflineMapSyncParameters() {
		handle = nativeCreate();
	}

	/**
	 * Private, so that wrapping an existing handle goes through fromHandle and its zero check.
	 */
	private CoreOfflineMapSyncParameters(long handle) {
		this.handle = handle;
	}

	public static CoreOfflineMapSyncParameters fromHandle(long handle) {
		CoreOfflineMapSyncParameters result = null;
		if (handle != 0) {
			result = new CoreOfflineMapSyncParameters(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean isRollbackOnFailure() {
		return nativeGetIsRollbackOnFailure(getHandle());
	}

	public void setRollbackOnFailure(boolean rollbackOnFailure) {
		nativeSetRollbackOnFailure(getHandle(), rollbackOnFailure);
	}

	public CoreSyncDirection getSyncDirection() {
		return CoreSyncDirection.fromValue(nativeGetSyncDirection(getHandle()));
	}

	/**
	 * A null direction throws NullPointerException at getValue, before any native call.
	 */
	public void setSyncDirection(CoreSyncDirection syncDirection) {
		nativeSetSyncDirection(getHandle(), syncDirection.getValue());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncParameters.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * compareAndSet lets only the first of dispose and the finalizer reach nativeDestroy; the
	 * handle is zeroed even when it was already 0.
	 */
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

	private static native boolean nativeGetIsRollbackOnFailure(long handle);

	private static native void nativeSetRollbackOnFailure(long handle, boolean rollbackOnFailure);

	private static native int nativeGetSyncDirection(long handle);

	private static native void nativeSetSyncDirection(long handle, int syncDirection);
}
