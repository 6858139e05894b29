/*
 * Reports which sync features a feature service supports, each getter passing the handle to its
 * own native query. The wrapper owns the handle: dispose() destroys it once and sets it to 0, and
 * the finalizer calls dispose() for wrappers that were never disposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native sync capabilities of a feature service.
 */
public class CoreSyncCapabilities {
	/**
	 * Native pointer, 0 before binding and after dispose().
	 */
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// The class initializer runs before any constructor, factory or native call of this class,
		// so the runtime environment is set up first.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreSyncCapabilities() {
	}

	public static CoreSyncCapabilities fromHandle(long handle) {
		CoreSyncCapabilities result = null;
		// A 0 handle gives null rather than an empty wrapper; any other handle is adopted and
		// later destroyed by this wrapper.
		if (handle != 0) {
			result = new CoreSyncCapabilities();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * After dispose() the handle is 0, and 0 is what the native query receives.
	 */
	public boolean getSupportsAsync() {
		return nativeGetSupportsAsync(getHandle());
	}

	public boolean getSupportsSyncModelGeodatabase() {
		return nativeGetSupportsSyncModelGeodatabase(getHandle());
	}

	public boolean getSupportsSyncModelLayer() {
		return nativeGetSupportsSyncModelLayer(getHandle());
	}

	public boolean getSupportsRegisteringExistingData() {
		return nativeGetSupportsRegisteringExistingData(getHandle());
	}

	public boolean getSupportsRollbackOnFailure() {
		return nativeGetSupportsRollbackOnFailure(getHandle());
	}

	public boolean getSupportsSyncDirectionControl() {
		return nativeGetSupportsSyncDirectionControl(getHandle());
	}

	public boolean getSupportsSyncModelNone() {
		return nativeGetSupportsSyncModelNone(getHandle());
	}

	public boolean getSupportsAttachmentsSyncDirection() {
		return nativeGetSupportsAttachmentsSyncDirection(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Exceptions from dispose() are printed rather than rethrown, and super.finalize()
			// runs in every case.
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreSyncCapabilities.\n" + ex.getMessage());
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

	private static native boolean nativeGetSupportsAsync(long handle);

	private static native boolean nativeGetSupportsSyncModelGeodatabase(long handle);

	private static native boolean nativeGetSupportsSyncModelLayer(long handle);

	private static native boolean nativeGetSupportsRegisteringExistingData(long handle);

	private static native boolean nativeGetSupportsRollbackOnFailure(long handle);

	private static native boolean nativeGetSupportsSyncDirectionControl(long handle);

	private static native boolean nativeGetSupportsSyncModelNone(long handle);

	private static native boolean nativeGetSupportsAttachmentsSyncDirection(long handle);
}
