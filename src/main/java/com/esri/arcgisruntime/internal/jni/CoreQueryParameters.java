/*
 * Creates or wraps native query parameters and sets their where clause. The public constructor
 * makes a new native object, while fromHandle wraps an existing nonzero handle through the private
 * constructor. dispose, or the finalizer, destroys the native object once and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps native query parameters: the where clause a query filters by.
 */
public class CoreQueryParameters {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreQueryParameters() {
		// nativeCreate gives this wrapper a new native object, which dispose or the finalizer
		// later destroys.
		handle = nativeCreate();
	}

	private CoreQueryParameters(long handle) {
		this.handle = handle;
	}

	public static CoreQueryParameters fromHandle(long handle) {
		CoreQueryParameters result = null;
		if (handle != 0) {
			result = new CoreQueryParameters(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public void setWhereClause(String whereClause) {
		// The clause is passed to native code as a Java String, without checks here.
		nativeSetWhereClause(getHandle(), whereClause);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreQueryParameters.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only one of dispose and finalize destroy the native parameters.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native void nativeSetWhereClause(long handle, String whereClause);
}
