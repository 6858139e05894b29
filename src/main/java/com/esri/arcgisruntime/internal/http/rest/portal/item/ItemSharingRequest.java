package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;

/**
 * The request of how a portal item is shared, from its owner's content.
 */
public final class ItemSharingRequest extends ItemRequest {

  public ItemSharingRequest(Portal portal, PortalItem portalItem) {
    super(portal, portalItem);
  }

  public ItemSharingResponse execute() throws IOException {
    return new ItemSharingResponse(owner("", null).getAsJsonObject("sharing"));
  }
}
