/*
 * Gives Java read access to a native collection of geometry parts through a long handle.
 * fromHandle wraps a handle, and each getter passes that handle to a static native method,
 * wrapping any handle it gets back in that type's own wrapper. dispose or the finalizer frees the
 * native side once. A handle of 0 means no object everywhere here, so fromHandle returns null for
 * it and indexOf sends 0 for a null part.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native read-only list of the parts of a built geometry.
 */
public class CoreImmutablePartCollection {
	/**
	 * Native address of the collection, passed as is to every native call; it is set to 0 once the
	 * wrapper is disposed.
	 */
	protected long handle;

	/**
	 * Flips from false to true only once, so the native collection is destroyed at most once even
	 * when dispose and the finalizer race.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreImmutablePartCollection() {
	}

	/**
	 * A handle of 0 gives null, which lets getPart turn a missing native part into null. Otherwise
	 * the new wrapper takes over the handle and destroys it on dispose.
	 */
	public static CoreImmutablePartCollection fromHandle(long handle) {
		CoreImmutablePartCollection result = null;
		if (handle != 0) {
			result = new CoreImmutablePartCollection();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** indexOf, or -1. */
	public long indexOf(CoreImmutablePart part) {
		// A null part is sent as handle 0 rather than throwing.
		return nativeIndexOf(getHandle(), part != null ? part.getHandle() : 0);
	}

	/** isEmpty. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** The part at an index. */
	public CoreImmutablePart getPart(long index) {
		return CoreImmutablePart.fromHandle(nativeGetPart(getHandle(), index));
	}

	/** size. */
	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreImmutablePartCollection.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first caller through; any later dispose or finalize call
		// does nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeIndexOf(long handle, long part);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native long nativeGetPart(long handle, long index);

	private static native long nativeGetSize(long handle);

	private static native long nativeGetSpatialReference(long handle);
}
