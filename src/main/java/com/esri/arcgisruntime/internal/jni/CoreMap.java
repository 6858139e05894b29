package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native map.
 */
public class CoreMap {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreMap() {
	}

	public static CoreMap fromHandle(long handle) {
		CoreMap result = null;
		if (handle != 0) {
			result = new CoreMap();
			result.handle = handle;
		}
		return result;
	}

	/** A new empty map. */
	public static CoreMap create() {
		return fromHandle(nativeCreate());
	}

	/** The URL of the web map's portal item, or null. */
	public String getUri() {
		byte[] value_buf = nativeGetURI(getHandle());
		return value_buf != null ? new String(value_buf, java.nio.charset.StandardCharsets.UTF_8) : null;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * The map's operational layers: a live vector of layers.
	 */
	public CoreVector getOperationalLayers() {
		return CoreVector.fromHandle(nativeGetOperationalLayers(getHandle()));
	}

	/**
	 * The map's item (a local item for a map of a mobile map package), or null.
	 */
	public CoreItem getItem() {
		return CoreItem.createCoreItemFromHandle(nativeGetItem(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreMap.\n" + ex.getMessage());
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

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetURI(long handle);

	private static native long nativeGetOperationalLayers(long handle);

	private static native long nativeGetItem(long handle);
}
