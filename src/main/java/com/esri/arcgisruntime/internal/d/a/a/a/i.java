package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Map;

/**
 * A group search of a portal.
 */
public final class i {

  private final Portal mPortal;
  private final Map<String, String> mQuery;

  public i(Portal portal, Map<String, String> query) {
    mPortal = portal;
    mQuery = query;
  }

  public j d() throws IOException {
    return new j(d.json(mPortal, "/community/groups", mQuery, false));
  }
}
