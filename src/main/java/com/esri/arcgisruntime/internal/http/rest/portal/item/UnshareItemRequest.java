/*
 * Stops sharing a portal item with the given groups through its owner's unshare operation. The ids
 * are posted comma-joined, and every group not reported as failed counts as reached.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The request that stops sharing a portal item with groups.
 */
public final class UnshareItemRequest extends ItemRequest {

  private final List<String> mGroupIds;

  public UnshareItemRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, portalItem);
    // strings builds a new list through a JSON array, so the ids are held apart from the caller's
    // iterable.
    mGroupIds = strings(GSON.toJsonTree(groupIds));
  }

  public UnshareItemResponse execute() throws IOException {
    // Ids in notUnsharedFrom are subtracted from the request; without that key every requested
    // group counts as reached.
    return new UnshareItemResponse(mGroupIds, strings(owner("/unshare",
        Collections.singletonMap("groups", String.join(",", mGroupIds))).get("notUnsharedFrom")));
  }
}
