/*
 * Adopts a native handle through fromHandle, since there is no public constructor. It reads the
 * layer, the offline flag and the error through that handle. dispose and the finalizer share one
 * atomic flag, so the native object is destroyed at most once, after which the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps whether a native layer can go offline, and the error that says why not.
 */
public class CoreOfflineCapability {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreOfflineCapability() {
	}

	public static CoreOfflineCapability fromHandle(long handle) {
		CoreOfflineCapability result = null;
		// A zero handle gives null instead of a wrapper.
		if (handle != 0) {
			result = new CoreOfflineCapability();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreLayer getLayer() {
		return CoreLayer.createCoreLayerFromHandle(nativeGetLayer(getHandle()));
	}

	public boolean getSupportsOffline() {
		return nativeGetSupportsOffline(getHandle());
	}

	public CoreError getError() {
		return CoreError.fromHandle(nativeGetError(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOfflineCapability.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call gets past this check, so a later finalize after dispose does
		// nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Getters called after this point pass 0 to the native side.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetLayer(long handle);

	private static native boolean nativeGetSupportsOffline(long handle);

	private static native long nativeGetError(long handle);
}
