/*
 * Wraps a native feature and gives access to its attributes, its geometry and its owning table.
 * The factory asks the engine whether a handle is an ArcGIS feature and builds a CoreArcGISFeature
 * or this class to match, so wrappers come from it rather than from a constructor. Each getter
 * wraps a handle returned by the engine. Dispose or the finalizer destroys the native feature
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature: its attributes and geometry, in its table. CoreArcGISFeature adds what a feature of an ArcGIS table has.
 */
public class CoreFeature {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeature() {
	}

	/** The wrapper of the feature's kind; null for 0. */
	public static CoreFeature createCoreFeatureFromHandle(long handle) {
		CoreFeature result = null;
		if (handle != 0) {
			// The engine's flag picks the class: true gives CoreArcGISFeature, false the base
			// class.
			result = nativeGetIsArcGISFeature(handle) ? new CoreArcGISFeature() : new CoreFeature();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** Sets an attribute (null clears it). */
	public void setAttributeValue(String key, CoreElement value) {
		// A null value goes to the engine as handle 0.
		nativeSetAttributeValue(getHandle(), key, value != null ? value.getHandle() : 0);
	}

	public CoreDictionary getAttributes() {
		return CoreDictionary.fromHandle(nativeGetAttributes(getHandle()));
	}

	public CoreGeometry getGeometry() {
		// The geometry factory chooses the geometry subclass for the returned handle.
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetGeometry(getHandle()));
	}

	public CoreFeatureTable getFeatureTable() {
		// The table factory chooses the table wrapper's subclass for the returned handle.
		return CoreFeatureTable.createCoreFeatureTableFromHandle(nativeGetFeatureTable(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeature.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The atomic flag stops a second dispose, or the finalizer, from destroying the handle
		// again.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native boolean nativeGetIsArcGISFeature(long handle);

	private static native long nativeGetAttributes(long handle);

	private static native long nativeGetGeometry(long handle);

	private static native long nativeGetFeatureTable(long handle);

	private static native void nativeSetAttributeValue(long handle, String key, long value);
}
