/*
 * Exposes the outputs of a vector tile export, the vector tile cache and the item resource cache.
 * Each is fetched from the engine as a handle and wrapped on every call. Wrappers are made only
 * through fromHandle, which returns null for 0. Dispose or the finalizer destroys the native
 * result once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native result of a vector tile export: the tile cache and the style resource cache written.
 */
public class CoreExportVectorTilesResult {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Protected, so instances come from fromHandle, which refuses handle 0.
	 */
	protected CoreExportVectorTilesResult() {
	}

	public static CoreExportVectorTilesResult fromHandle(long handle) {
		CoreExportVectorTilesResult result = null;
		if (handle != 0) {
			result = new CoreExportVectorTilesResult();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreVectorTileCache getVectorTileCache() {
		return CoreVectorTileCache.fromHandle(nativeGetVectorTileCache(getHandle()));
	}

	public CoreItemResourceCache getItemResourceCache() {
		return CoreItemResourceCache.fromHandle(nativeGetItemResourceCache(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreExportVectorTilesResult.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// The flag ensures the native result is destroyed only once across dispose and the
		// finalizer.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetVectorTileCache(long handle);

	private static native long nativeGetItemResourceCache(long handle);
}
