package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreSyncCapabilities;

/**
 * Read-only flags that describe which sync features a service supports. Each flag is read from the
 * core object on every call, with no caching.
 */
public final class SyncCapabilities {

  /**
   * Null in, null out: callers get no wrapper when there is no core object.
   */
  public static SyncCapabilities createFromInternal(CoreSyncCapabilities coreSyncCapabilities) {
    return coreSyncCapabilities != null ? new SyncCapabilities(coreSyncCapabilities) : null;
  }

  private final CoreSyncCapabilities mCoreSyncCapabilities;

  /**
   * Private, so the core reference is set once and is never null when built through
   * createFromInternal.
   */
  private SyncCapabilities(CoreSyncCapabilities coreSyncCapabilities) {
    mCoreSyncCapabilities = coreSyncCapabilities;
  }

  /**
   * {@code true} if service supports asynchronous synchronization, {@code false} otherwise.
   */
  public boolean isSupportsAsync() {
    return mCoreSyncCapabilities.getSupportsAsync();
  }

  /**
   * {@code true} if the service supports the geodatabase synchronization model, {@code false} otherwise.
   */
  public boolean isSupportsSyncModelGeodatabase() {
    return mCoreSyncCapabilities.getSupportsSyncModelGeodatabase();
  }

  /**
   * {@code true} if the service supports synchronizing individual layers, {@code false} otherwise.
   */
  public boolean isSupportsSyncModelLayer() {
    return mCoreSyncCapabilities.getSupportsSyncModelLayer();
  }

  /**
   * {@code true} if the service supports registering existing data, {@code false} otherwise.
   */
  public boolean isSupportsRegisteringExistingData() {
    return mCoreSyncCapabilities.getSupportsRegisteringExistingData();
  }

  /**
   * {@code true} if the service supports rolling back on failure, {@code false} otherwise.
   */
  public boolean isSupportsRollbackOnFailure() {
    return mCoreSyncCapabilities.getSupportsRollbackOnFailure();
  }

  /**
   * {@code true} if the service supports controlling the synchronization direction, {@code false} otherwise.
   */
  public boolean isSupportsSyncDirectionControl() {
    return mCoreSyncCapabilities.getSupportsSyncDirectionControl();
  }

  /**
   * {@code true} if the service supports the synchronization model none, {@code false} otherwise.
   */
  public boolean isSupportsSyncModelNone() {
    return mCoreSyncCapabilities.getSupportsSyncModelNone();
  }

  /**
   * {@code true} if the service supports a separate synchronization direction for attachments, {@code false}
   * otherwise.
   */
  public boolean isSupportsAttachmentsSyncDirection() {
    return mCoreSyncCapabilities.getSupportsAttachmentsSyncDirection();
  }

  public CoreSyncCapabilities getInternal() {
    // Returns the wrapped instance itself; callers share it with this object.
    return mCoreSyncCapabilities;
  }
}
