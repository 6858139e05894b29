/*
 * Holds how a portal item is shared, parsed from the sharing object of its owner-content JSON: its
 * access level and the ids of the groups it is shared with.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * How a portal item is shared.
 */
public final class ItemSharingResponse {

  private final SharingInfo mSharingInfo;

  ItemSharingResponse(JsonObject sharing) {
    // Null when the answer had no sharing object, so callers of getSharingInfo must check for
    // null.
    mSharingInfo = sharing != null ? new SharingInfo(sharing) : null;
  }

  public SharingInfo getSharingInfo() {
    return mSharingInfo;
  }

  /**
   * The item's access and the groups it is shared with.
   */
  public static final class SharingInfo {
    private final PortalItem.Access mAccess;
    private final List<String> mGroupIds;

    SharingInfo(JsonObject sharing) {
      // The access key must be present; a missing key makes get return null and getAsString throw.
      String access = sharing.get("access").getAsString();
      // Matched against each constant's toString. A value with no match stays UNKNOWN, and the
      // loop does not stop at the first match.
      PortalItem.Access found = PortalItem.Access.UNKNOWN;
      for (PortalItem.Access value : PortalItem.Access.values()) {
        if (value.toString().equals(access)) {
          found = value;
        }
      }
      mAccess = found;
      // A missing groups array gives an empty list.
      mGroupIds = ItemRequest.strings(sharing.get("groups"));
    }

    public PortalItem.Access getAccess() {
      return mAccess;
    }

    public List<String> getGroupIds() {
      return mGroupIds;
    }
  }
}
