package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncResult;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Collections;
import java.util.Map;

/**
 * Represents the results of an {@link OfflineMapSyncJob}. The result is available by calling
 * {@link OfflineMapSyncJob#getResult()}.
 *
 * @see OfflineMapSyncJob
 * @see OfflineMapSyncLayerResult
 */
public final class OfflineMapSyncResult {

    private final CoreOfflineMapSyncResult mCoreOfflineMapSyncResult;
    /**
     * Both maps are built on first request and cached. Later calls return the same map instance.
     */
    private Map<Layer, OfflineMapSyncLayerResult> mLayerResults;
    private Map<FeatureTable, OfflineMapSyncLayerResult> mTableResults;

    private OfflineMapSyncResult(CoreOfflineMapSyncResult coreOfflineMapSyncResult) {
        mCoreOfflineMapSyncResult = coreOfflineMapSyncResult;
    }

    /**
     * Reports if errors occurred while synchronizing the Offline map.
     *
     * @return <code>true</code> if errors were reported; <code>false</code> otherwise.
     * @see #getLayerResults()
     */
    public boolean hasErrors() {
        return mCoreOfflineMapSyncResult.hasErrors();
    }

    /**
     * Returns a map of layer results, keyed on {@link Layer}s, with OfflineMapSyncLayerResult objects as values.
     *
     * @return a map of layer results for the Offline map.
     */
    public Map<Layer, OfflineMapSyncLayerResult> getLayerResults() {
        // The map from ConversionUtils.toLayerResults is cached as returned. Only the table results below are
        // wrapped as unmodifiable here.
        if (mLayerResults == null) {
            mLayerResults = ConversionUtils.toLayerResults(mCoreOfflineMapSyncResult.getLayerResults());
        }

        return mLayerResults;
    }

    /**
     * Returns an unmodifiable map of table results, keyed on {@link FeatureTable}s, with OfflineMapSyncLayerResult
     * objects as values.
     *
     * @return an unmodifiable map of table results for the Offline map.
     */
    public Map<FeatureTable, OfflineMapSyncLayerResult> getTableResults() {
        if (mTableResults == null) {
            // CoreDictionaryMap presents the core table results as a Map. The unmodifiable wrapper stops
            // callers from changing them through the returned view.
            mTableResults = Collections.unmodifiableMap(
                new CoreDictionaryMap<FeatureTable, OfflineMapSyncLayerResult>(
                    mCoreOfflineMapSyncResult.getTableResults()));
        }

        return mTableResults;
    }

    /**
     * A null delegate gives null. OfflineMapSyncJob.getResult relies on this to leave its cache
     * empty and retry later.
     */
    public static OfflineMapSyncResult createFromInternal(CoreOfflineMapSyncResult coreOfflineMapSyncResult) {
        return coreOfflineMapSyncResult != null ? new OfflineMapSyncResult(coreOfflineMapSyncResult) : null;
    }
}
