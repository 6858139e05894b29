package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncParameters;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;

/**
 * Represents a set of parameters passed to the synchronization of an Offline map. Pass them to {@link
 * OfflineMapSyncTask#syncOfflineMap(OfflineMapSyncParameters)} to create a sync job.
 *
 * @see OfflineMapSyncTask
 */
public final class OfflineMapSyncParameters {

    /**
     * All state lives in the core object. Getters and setters read and write through it, so there
     * is no Java-side copy to keep in step.
     */
    private final CoreOfflineMapSyncParameters mCoreOfflineMapSyncParameters;

    /**
     * Creates a default instance of the OfflineMapSyncParameters.
     */
    public OfflineMapSyncParameters() {
        // The starting values for rollback and sync direction are whatever the new core object
        // holds.
        mCoreOfflineMapSyncParameters = new CoreOfflineMapSyncParameters();
    }

    /**
     * Reports whether any failure during the synchronization rolls back any edits that have already been uploaded.
     *
     * @return <code>true</code> if edits are rolled back on failure; <code>false</code> otherwise.
     * @see #setRollbackOnFailure(boolean)
     */
    public boolean isRollbackOnFailure() {
        return mCoreOfflineMapSyncParameters.isRollbackOnFailure();
    }

    /**
     * Instructs the synchronization to roll back any edits that have already been uploaded in the event of any
     * failure.
     *
     * @param rollbackOnFailure flag indicating if rollback on failure is required
     * @see #isRollbackOnFailure()
     */
    public void setRollbackOnFailure(boolean rollbackOnFailure) {
        mCoreOfflineMapSyncParameters.setRollbackOnFailure(rollbackOnFailure);
    }

    /**
     * Gets the synchronization direction for all layers in the Offline map.
     *
     * @return the synchronization direction
     * @see #setSyncDirection(SyncGeodatabaseParameters.SyncDirection)
     */
    public SyncGeodatabaseParameters.SyncDirection getSyncDirection() {
        // The core direction value is mapped back to the public enum on every call; nothing is
        // cached here.
        return ConversionUtils.toSyncDirection(mCoreOfflineMapSyncParameters.getSyncDirection());
    }

    /**
     * Sets the synchronization direction to use for all layers in the Offline map.
     *
     * @param syncDirection the synchronization direction
     * @see #getSyncDirection()
     */
    public void setSyncDirection(SyncGeodatabaseParameters.SyncDirection syncDirection) {
        // Null is rejected here, before it reaches the converter or the core object.
        ArgumentChecker.checkNotNull(syncDirection, "syncDirection");
        mCoreOfflineMapSyncParameters.setSyncDirection(
            ConversionUtils.fromSyncDirection(syncDirection));
    }

    /**
     * Returns the internal CoreOfflineMapSyncParameters object.
     *
     * @return the internal CoreOfflineMapSyncParameters object.
     */
    public CoreOfflineMapSyncParameters getInternal() {
        // This returns the live core object, not a copy. Writes made through it skip the null
        // check in setSyncDirection, and syncOfflineMap hands this same object to the core task.
        return mCoreOfflineMapSyncParameters;
    }
}
