/*
 * Fetches the comments on a portal item from content/items/{id}/comments and maps the JSON onto
 * PortalItemCommentsResponse with Gson.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * The request of the comments on a portal item.
 */
public final class PortalItemCommentsRequest extends ItemRequest {

  public PortalItemCommentsRequest(Portal portal, String itemId) {
    super(portal, itemId);
  }

  public PortalItemCommentsResponse execute() throws IOException {
    // json adds f=json; the answer's comments array fills the response's comments field by name.
    return GSON.fromJson(json("/comments"), PortalItemCommentsResponse.class);
  }
}
