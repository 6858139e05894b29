/*
 * Drives the export of a vector tile service to local files. A task is built from a service URL or
 * a portal item and loads through a CoreLoadable made lazily over its handle. It then reports the
 * service's source info and whether the service has style resources. From it, callers get a
 * CoreTask for default export parameters and the export jobs themselves. The three-argument
 * exportVectorTiles is the single native entry point; the tiles-only and style-only variants call
 * it with nulls for the parts they skip. Disposal releases the loadable before destroying the
 * native task, and does so once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native task that exports the tiles and style resources of a vector tile service: a loadable that reads the
 * service's description, and makes the export jobs.
 */
public class CoreExportVectorTilesTask implements Loadable2 {
	/**
	 * Native task pointer, set by either constructor and zeroed on release.
	 */
	protected long handle;

	/**
	 * Made on the first load-related call and null until then; release checks for that.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreExportVectorTilesTask(String url) {
		handle = nativeCreateWithURL(url);
	}

	public CoreExportVectorTilesTask(CorePortalItem portalItem) {
		// A null portal item is passed to the engine as handle 0.
		handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
	}

	public long getHandle() {
		return handle;
	}

	public String getUri() {
		byte[] value_buf = nativeGetURI(getHandle());
		// Decoded from UTF-8; a null array from the engine stays null.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CorePortalItem getPortalItem() {
		return CorePortalItem.fromHandle(nativeGetPortalItem(getHandle()));
	}

	public CoreVectorTileSourceInfo getVectorTileSourceInfo() {
		return CoreVectorTileSourceInfo.fromHandle(nativeGetVectorTileSourceInfo(getHandle()));
	}

	public boolean hasStyleResources() {
		return nativeGetHasStyleResources(getHandle());
	}

	/** A task that ends with parameters for the area, down to the level of the scale. */
	public CoreTask createDefaultExportVectorTilesParameters(CoreGeometry areaOfInterest, double maxScale) {
		// Returns a CoreTask wrapper rather than parameters; a null area goes to the engine as
		// handle 0.
		return CoreTask.fromHandle(nativeCreateDefaultExportVectorTilesParameters(getHandle(),
				areaOfInterest != null ? areaOfInterest.getHandle() : 0, maxScale));
	}

	public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters parameters,
			String vectorTileCachePath) {
		// Passes null as the resource path, so only the tiles are exported.
		return exportVectorTiles(parameters, vectorTileCachePath, null);
	}

	public CoreExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
		// Passes null parameters and a null tile path, so the native call receives parameters
		// handle 0 and only the style resources are exported.
		return exportVectorTiles(null, null, itemResourceCachePath);
	}

	/** A job that exports the tiles (when a cache path is given) and the style resources (when a resource path is). */
	public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters parameters,
			String vectorTileCachePath, String itemResourceCachePath) {
		// Null parameters become handle 0. The path strings go to the native side as Java strings,
		// with null passed through as null.
		return CoreExportVectorTilesJob.fromHandle(nativeExportVectorTiles(getHandle(),
				parameters != null ? parameters.getHandle() : 0, vectorTileCachePath, itemResourceCachePath));
	}

	/**
	 * Synchronized so that racing first callers get the same CoreLoadable.
	 */
	private synchronized CoreLoadable loadable() {
		if (mLoadable == null) {
			mLoadable = new CoreLoadable(getHandle());
		}
		return mLoadable;
	}

	@Override
	public CoreError getLoadError() {
		return loadable().getLoadError();
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return loadable().getLoadStatus();
	}

	@Override
	public void cancelLoad() {
		loadable().cancelLoad();
	}

	@Override
	public void load() {
		loadable().load();
	}

	@Override
	public void retryLoad() {
		loadable().retryLoad();
	}

	@Override
	public void setDoneLoadingListener(DoneLoadingListener listener) {
		loadable().setDoneLoadingListener(listener);
	}

	@Override
	public void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
		loadable().setLoadStatusChangedListener(listener);
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener listener) {
		loadable().setRequestRequiredListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreExportVectorTilesTask.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// Only the first of dispose and the finalizer gets past this check.
		if (mDisposed.compareAndSet(false, true)) {
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreateWithURL(String url);

	private static native long nativeCreateWithPortalItem(long portalItem);

	private static native byte[] nativeGetURI(long handle);

	private static native long nativeGetPortalItem(long handle);

	private static native long nativeGetVectorTileSourceInfo(long handle);

	private static native boolean nativeGetHasStyleResources(long handle);

	private static native long nativeCreateDefaultExportVectorTilesParameters(long handle, long areaOfInterest,
			double maxScale);

	private static native long nativeExportVectorTiles(long handle, long parameters, String vectorTileCachePath,
			String itemResourceCachePath);

	private static native void nativeDestroy(long handle);
}
