package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.portal.PortalItem;

/**
 * The map under a map's operational layers, made from a portal's web map item.
 */
public class Basemap {

  private final PortalItem mItem;

  public Basemap(PortalItem item) {
    mItem = item;
  }
}
