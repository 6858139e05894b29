package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncLayerResult;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.List;

/**
 * Represents the sync results for a {@link com.esri.arcgisruntime.layers.Layer} or
 * {@link com.esri.arcgisruntime.data.FeatureTable} of a synchronized Offline map.
 *
 * @see OfflineMapSyncResult
 * @see OfflineMapSyncJob
 */
public final class OfflineMapSyncLayerResult {

    /**
     * Both fields are filled on first access and then reused. hasErrors is not cached and reads
     * the core object on every call.
     */
    private ArcGISRuntimeException mError;
    private List<FeatureEditResult> mEditErrors;

    private final CoreOfflineMapSyncLayerResult mCoreOfflineMapSyncLayerResult;

    private OfflineMapSyncLayerResult(CoreOfflineMapSyncLayerResult coreOfflineMapSyncLayerResult) {
        mCoreOfflineMapSyncLayerResult = coreOfflineMapSyncLayerResult;
    }

    /**
     * Reports if errors occurred for this layer or table.
     *
     * @return <code>true</code> if errors have occurred; <code>false</code> otherwise.
     * @see #getEditErrors()
     */
    public boolean hasErrors() {
        return mCoreOfflineMapSyncLayerResult.hasErrors();
    }

    /**
     * Returns a list of edit errors associated with this result.
     *
     * @return a list of edit errors.
     */
    public List<FeatureEditResult> getEditErrors() {
        // The first call converts the core list. Later calls return the same instance without
        // reading the core result again.
        if (mEditErrors == null) {
            mEditErrors = ConversionUtils.toList(mCoreOfflineMapSyncLayerResult.getEditErrors());
        }

        return mEditErrors;
    }

    /**
     * Returns the error that occurred while processing a layer.
     *
     * @return an error that occurred while processing a layer.
     */
    public ArcGISRuntimeException getError() {
        // When the core error converts to null nothing is cached, and the core object is queried
        // again on every call.
        if (mError == null) {
            mError = ArcGISRuntimeException.createFromInternal(mCoreOfflineMapSyncLayerResult.getError());
        }

        return mError;
    }

    /**
     * Creates a OfflineMapSyncLayerResult from an internal delegate.
     *
     * @param coreOfflineMapSyncLayerResult an internal layer result delegate.
     * @return an OfflineMapSyncLayerResult from an internal delegate, or null if the delegate is null.
     */
    public static OfflineMapSyncLayerResult createFromInternal(
        CoreOfflineMapSyncLayerResult coreOfflineMapSyncLayerResult) {
        // A null delegate gives null instead of a wrapper around nothing.
        return coreOfflineMapSyncLayerResult != null ?
            new OfflineMapSyncLayerResult(coreOfflineMapSyncLayerResult) : null;
    }
}
