/*
 * Fetches the raw bytes of a portal item's JSON description through the ItemRequest helpers.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * The request of a portal item's JSON.
 */
public final class ItemLoadRequest extends ItemRequest {

  public ItemLoadRequest(Portal portal, String itemId) {
    super(portal, itemId);
  }

  public byte[] fetch() throws IOException {
    // An empty path makes bytes request content/items/{id} itself and add f=json.
    return bytes("");
  }
}
