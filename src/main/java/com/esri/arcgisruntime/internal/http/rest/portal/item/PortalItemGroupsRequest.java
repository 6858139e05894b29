package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItemGroups;

import java.io.IOException;

/**
 * The request of the groups a portal item is shared with.
 */
public final class PortalItemGroupsRequest extends ItemRequest {

  public PortalItemGroupsRequest(Portal portal, String itemId) {
    super(portal, itemId);
  }

  public PortalItemGroups execute() throws IOException {
    return GSON.fromJson(json("/groups"), PortalItemGroups.class);
  }
}
