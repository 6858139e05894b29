/*
 * Downloads a portal item's data resource, content/items/{id}/data, and returns it as a stream
 * over bytes that have already been read.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The request of a portal item's data.
 */
public final class PortalItemDataRequest extends ItemRequest {

  public PortalItemDataRequest(Portal portal, String itemId) {
    super(portal, itemId);
  }

  public InputStream fetch() throws IOException {
    // The whole body is read into memory first. No f=json is added, because the path is not empty.
    return new ByteArrayInputStream(bytes("/data"));
  }
}
