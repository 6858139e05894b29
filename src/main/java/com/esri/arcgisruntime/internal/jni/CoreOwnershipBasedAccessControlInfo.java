/*
 * Reads three boolean flags, allow others to delete, query and update, each by passing the stored
 * handle to its own static native method. fromHandle is the only way to build an instance and
 * returns null for handle 0. dispose destroys the native object at most once and leaves the handle
 * at 0. The finalizer calls dispose too and logs any exception to standard error.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native ownership-based access control of a feature service.
 */
public class CoreOwnershipBasedAccessControlInfo {
	protected long handle;

	/**
	 * Set on the first dispose; later calls, including the one from the finalizer, do nothing.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreOwnershipBasedAccessControlInfo() {
	}

	public static CoreOwnershipBasedAccessControlInfo fromHandle(long handle) {
		CoreOwnershipBasedAccessControlInfo result = null;
		if (handle != 0) {
			result = new CoreOwnershipBasedAccessControlInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public boolean getAllowOthersToDelete() {
		return nativeGetAllowOthersToDelete(getHandle());
	}

	public boolean getAllowOthersToQuery() {
		return nativeGetAllowOthersToQuery(getHandle());
	}

	public boolean getAllowOthersToUpdate() {
		return nativeGetAllowOthersToUpdate(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreOwnershipBasedAccessControlInfo.\n" + ex.getMessage());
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

	private static native boolean nativeGetAllowOthersToDelete(long handle);

	private static native boolean nativeGetAllowOthersToQuery(long handle);

	private static native boolean nativeGetAllowOthersToUpdate(long handle);
}
