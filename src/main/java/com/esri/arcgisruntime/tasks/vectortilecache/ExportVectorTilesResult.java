/*
 * Wraps a native export result and hands out the vector tile cache and the item resource cache it
 * holds. Each getter converts the wrapped value on its first call and caches the Java object, so
 * later calls return the same instance. A null conversion is not cached, so the conversion runs
 * again on the next call.
 */
package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesResult;
import com.esri.arcgisruntime.mapping.ItemResourceCache;

public final class ExportVectorTilesResult {

	private final CoreExportVectorTilesResult mCoreExportVectorTilesResult;
	private VectorTileCache mVectorTileCache;
	private ItemResourceCache mItemResourceCache;

	public static ExportVectorTilesResult createFromInternal(CoreExportVectorTilesResult coreExportVectorTilesResult) {
		return (coreExportVectorTilesResult != null) ? new ExportVectorTilesResult(coreExportVectorTilesResult) : null;
	}

	/**
	 * Used internally with {@link #createFromInternal(CoreExportVectorTilesResult)}
	 */
	private ExportVectorTilesResult(CoreExportVectorTilesResult coreExportVectorTilesResult) {
		mCoreExportVectorTilesResult = coreExportVectorTilesResult;
	}

	public VectorTileCache getVectorTileCache() {
		if (mVectorTileCache == null) {
			mVectorTileCache = VectorTileCache.createFromInternal(mCoreExportVectorTilesResult.getVectorTileCache());
		}

		return mVectorTileCache;
	}

	public ItemResourceCache getItemResourceCache() {
		if (mItemResourceCache == null) {
			mItemResourceCache = ItemResourceCache.createFromInternal(mCoreExportVectorTilesResult.getItemResourceCache());
		}
		return mItemResourceCache;
	}
}
