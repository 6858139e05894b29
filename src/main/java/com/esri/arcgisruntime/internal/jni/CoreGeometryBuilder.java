package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native geometry builder handle: the editable state that a geometry is built from.
 */
public class CoreGeometryBuilder {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreGeometryBuilder() {
	}

	public long getHandle() {
		return handle;
	}

	/** toGeometry: a new geometry holding a copy of the builder's current state. */
	public CoreGeometry toGeometry() {
		return CoreGeometry.createCoreGeometryFromHandle(nativeToGeometry(getHandle()));
	}

	/** hasM. */
	public boolean hasM() {
		return nativeGetHasM(getHandle());
	}

	/** hasZ. */
	public boolean hasZ() {
		return nativeGetHasZ(getHandle());
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/**
	 * Refills the builder from the geometry, keeping the builder's own collections; a null geometry
	 * empties it.
	 */
	public void replaceGeometry(CoreGeometry geometry) {
		nativeReplaceGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreGeometryBuilder.\n" + ex.getMessage());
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

	private static native long nativeToGeometry(long handle);

	private static native boolean nativeGetHasM(long handle);

	private static native boolean nativeGetHasZ(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native void nativeReplaceGeometry(long handle, long geometry);
}
