/*
 * Gives Java access to a native segment. The factory wraps a nonzero handle, the getters fetch the
 * end points, closure and spatial reference by handle, and dispose or the finalizer frees the
 * handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native segment handle. Line segments are the only kind of segment, so
 * {@link #createCoreSegmentFromHandle(long)} gives a {@link CoreLineSegment}.
 */
public class CoreSegment {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreSegment() {
	}

	/**
	 * Returns null for handle 0. Any other handle gets a CoreLineSegment, whatever segment the
	 * engine holds. That object then owns the handle and passes it to nativeDestroy when it is
	 * disposed or finalized.
	 */
	public static CoreSegment createCoreSegmentFromHandle(long handle) {
		CoreSegment result = null;
		if (handle != 0) {
			result = new CoreLineSegment();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** End point. */
	public CorePoint getEndPoint() {
		return CorePoint.fromHandle(nativeGetEndPoint(getHandle()));
	}

	/** isClosed. */
	public boolean isClosed() {
		return nativeGetIsClosed(getHandle());
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** Start point. */
	public CorePoint getStartPoint() {
		return CorePoint.fromHandle(nativeGetStartPoint(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreSegment.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call passes, so a dispose followed by finalization does not destroy the
		// handle twice. Zeroing the handle makes later getters send 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetEndPoint(long handle);

	private static native boolean nativeGetIsClosed(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetStartPoint(long handle);
}
