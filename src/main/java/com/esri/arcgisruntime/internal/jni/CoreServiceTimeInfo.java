/*
 * Reads a service's time settings through a native handle. Counts and flags come back as
 * primitives, units and relations as ints mapped by their enums' fromValue, and the time reference
 * as a CoreTimeReference wrapper. Like the other handle wrappers here, it frees its handle once,
 * through dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native time information of a service.
 */
public class CoreServiceTimeInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreServiceTimeInfo() {
	}

	/**
	 * Returns null for handle 0. Otherwise the new wrapper owns the handle.
	 */
	public static CoreServiceTimeInfo fromHandle(long handle) {
		CoreServiceTimeInfo result = null;
		if (handle != 0) {
			result = new CoreServiceTimeInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public int getDefaultTimeInterval() {
		// Returns a bare int with no unit attached. getDefaultTimeIntervalUnit gives the TimeUnit
		// it is counted in.
		return nativeGetDefaultTimeInterval(getHandle());
	}

	public TimeUnit getDefaultTimeIntervalUnit() {
		return TimeUnit.fromValue(nativeGetDefaultTimeIntervalUnit(getHandle()));
	}

	public int getDefaultTimeWindow() {
		return nativeGetDefaultTimeWindow(getHandle());
	}

	public boolean getHasLiveData() {
		return nativeGetHasLiveData(getHandle());
	}

	public CoreTimeReference getTimeReference() {
		return CoreTimeReference.fromHandle(nativeGetTimeReference(getHandle()));
	}

	public TimeRelation getTimeRelation() {
		return TimeRelation.fromValue(nativeGetTimeRelation(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreServiceTimeInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first of dispose and finalize reaches nativeDestroy. The handle is zeroed after
		// that.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetDefaultTimeInterval(long handle);

	private static native int nativeGetDefaultTimeIntervalUnit(long handle);

	private static native int nativeGetDefaultTimeWindow(long handle);

	private static native boolean nativeGetHasLiveData(long handle);

	private static native long nativeGetTimeReference(long handle);

	private static native int nativeGetTimeRelation(long handle);
}
