/*
 * Builds or wraps a native tiling scheme and reads back its DPI, tile size, image format,
 * compression quality, origin, spatial reference and levels of detail. The object-valued getters
 * wrap the handles the engine hands back, and each wrapper has its own dispose(). This wrapper
 * frees its own handle once, through dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native tiling scheme.
 */
public class CoreTileInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreTileInfo() {
	}

	public CoreTileInfo(int dpi, TileImageFormat format, CoreVector levelsOfDetail, CorePoint origin, CoreSpatialReference spatialReference, int tileHeight, int tileWidth) {
		// A null levelsOfDetail, origin or spatialReference is passed as handle 0, while a null
		// format throws NullPointerException at getValue(). The int dpi and tile sizes are passed
		// through as given.
		handle = nativeCreate(dpi, format.getValue(), levelsOfDetail != null ? levelsOfDetail.getHandle() : 0, origin != null ? origin.getHandle() : 0, spatialReference != null ? spatialReference.getHandle() : 0, tileHeight, tileWidth);
	}

	public static CoreTileInfo fromHandle(long handle) {
		CoreTileInfo result = null;
		// Handle 0 gives null; any other handle is adopted and destroyed by this wrapper on
		// dispose().
		if (handle != 0) {
			result = new CoreTileInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public int getDpi() {
		return nativeGetDpi(getHandle());
	}

	public CoreVector getLevelsOfDetail() {
		// Through CoreVector.fromHandle, a 0 from the engine gives null, and otherwise each call
		// makes a new CoreVector wrapper.
		return CoreVector.fromHandle(nativeGetLevelsOfDetail(getHandle()));
	}

	public CorePoint getOrigin() {
		return CorePoint.fromHandle(nativeGetOrigin(getHandle()));
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	public int getTileHeight() {
		return nativeGetTileHeight(getHandle());
	}

	public int getTileWidth() {
		return nativeGetTileWidth(getHandle());
	}

	public TileImageFormat getFormat() {
		return TileImageFormat.fromValue(nativeGetFormat(getHandle()));
	}

	public float getCompressionQuality() {
		return nativeGetCompressionQuality(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreTileInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes nativeDestroy run at most once even if both dispose() and the
		// finalizer run, and the handle is set to 0 afterwards.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(int dpi, int format, long levelsOfDetail, long origin, long spatialReference, int tileHeight, int tileWidth);

	private static native void nativeDestroy(long handle);

	private static native int nativeGetDpi(long handle);

	private static native long nativeGetLevelsOfDetail(long handle);

	private static native long nativeGetOrigin(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native int nativeGetTileHeight(long handle);

	private static native int nativeGetTileWidth(long handle);

	private static native int nativeGetFormat(long handle);

	private static native float nativeGetCompressionQuality(long handle);
}
