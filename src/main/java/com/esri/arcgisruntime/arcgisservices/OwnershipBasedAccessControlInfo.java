/*
 * Wraps a core ownership-based access control object for read-only use. Instances come only from
 * createFromInternal, since the constructor is private, and each boolean getter reads straight
 * through to the core object without caching.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreOwnershipBasedAccessControlInfo;

public final class OwnershipBasedAccessControlInfo {

  /**
   * A null core yields null rather than a wrapper around null, so the getters never dereference a
   * null field when built this way.
   */
  public static OwnershipBasedAccessControlInfo createFromInternal(CoreOwnershipBasedAccessControlInfo coreOwnershipBasedAccessControlInfo) {
    return coreOwnershipBasedAccessControlInfo != null ? new OwnershipBasedAccessControlInfo(coreOwnershipBasedAccessControlInfo) : null;
  }

  /**
   * Assigned once and returned unchanged by getInternal, so this wrapper and its callers share one
   * core instance.
   */
  private final CoreOwnershipBasedAccessControlInfo mCoreOwnershipBasedAccessControlInfo;

  private OwnershipBasedAccessControlInfo(CoreOwnershipBasedAccessControlInfo coreOwnershipBasedAccessControlInfo) {
    mCoreOwnershipBasedAccessControlInfo = coreOwnershipBasedAccessControlInfo;
  }

  public boolean isAllowOthersToDelete() {
    return mCoreOwnershipBasedAccessControlInfo.getAllowOthersToDelete();
  }

  public boolean isAllowOthersToQuery() {
    return mCoreOwnershipBasedAccessControlInfo.getAllowOthersToQuery();
  }

  public boolean isAllowOthersToUpdate() {
    return mCoreOwnershipBasedAccessControlInfo.getAllowOthersToUpdate();
  }

  /**
   * Get the internal instance for this value object.
   *
   * @return the internal core instance.
   */
  public CoreOwnershipBasedAccessControlInfo getInternal() {
    return mCoreOwnershipBasedAccessControlInfo;
  }


}
