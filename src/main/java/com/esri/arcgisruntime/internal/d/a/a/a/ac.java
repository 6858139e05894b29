package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Map;

/**
 * An item search of a portal.
 */
public final class ac {

  private final Portal mPortal;
  private final Map<String, String> mQuery;

  public ac(Portal portal, Map<String, String> query) {
    mPortal = portal;
    mQuery = query;
  }

  public ad d() throws IOException {
    return new ad(mPortal, d.json(mPortal, "/search", mQuery, false));
  }
}
