/*
 * Runs a group search by sending the query parameters to the portal's community/groups resource.
 * It then turns the JSON answer into a page of groups.
 */
package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Map;

/**
 * A group search of a portal.
 */
public final class PortalGroupSearchRequest {

  private final Portal mPortal;
  /**
   * Query parameters, passed unchanged to the request.
   */
  private final Map<String, String> mQuery;

  public PortalGroupSearchRequest(Portal portal, Map<String, String> query) {
    mPortal = portal;
    mQuery = query;
  }

  public PortalGroupSearchResponse execute() throws IOException {
    return new PortalGroupSearchResponse(PortalRequest.json(mPortal, "/community/groups", mQuery, false));
  }
}
