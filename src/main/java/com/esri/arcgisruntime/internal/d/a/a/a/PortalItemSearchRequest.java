/*
 * Runs an item search by sending the query parameters to the portal's search resource. It then
 * turns the JSON answer into a page of items.
 */
package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Map;

/**
 * An item search of a portal.
 */
public final class PortalItemSearchRequest {

  private final Portal mPortal;
  private final Map<String, String> mQuery;

  public PortalItemSearchRequest(Portal portal, Map<String, String> query) {
    mPortal = portal;
    mQuery = query;
  }

  public PortalItemSearchResponse execute() throws IOException {
    // The portal is passed on so that each item in the answer is built against it.
    return new PortalItemSearchResponse(mPortal, PortalRequest.json(mPortal, "/search", mQuery, false));
  }
}
