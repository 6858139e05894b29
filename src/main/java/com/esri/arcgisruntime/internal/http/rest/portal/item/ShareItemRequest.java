/*
 * Shares a portal item through its owner's content share operation. It either sets the everyone
 * and organization flags or names groups, then reports which of the requested groups were reached.
 * The form is built in the constructor and posted by execute, because owner posts whenever a form
 * is given.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request that shares a portal item with everyone and the organization, or with groups.
 */
public final class ShareItemRequest extends ItemRequest {

  private final Map<String, String> mForm = new LinkedHashMap<>();
  private final List<String> mGroupIds;

  public ShareItemRequest(Portal portal, PortalItem portalItem, boolean everyone, boolean organization) {
    super(portal, portalItem);
    mForm.put("everyone", Boolean.toString(everyone));
    mForm.put("org", Boolean.toString(organization));
    // This form asks for no groups, so the succeeded list of the response is empty.
    mGroupIds = strings(null);
  }

  public ShareItemRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, portalItem);
    // Gson turns the ids into a JSON array and strings reads them back into a new list. Example:
    // ids g1 and g2 give groups=g1,g2.
    mGroupIds = strings(GSON.toJsonTree(groupIds));
    mForm.put("groups", String.join(",", mGroupIds));
  }

  public ShareItemResponse execute() throws IOException {
    // Groups listed in notSharedWith are removed from the requested ids; a missing notSharedWith
    // counts as no failures.
    return new ShareItemResponse(mGroupIds, strings(owner("/share", mForm).get("notSharedWith")));
  }
}
