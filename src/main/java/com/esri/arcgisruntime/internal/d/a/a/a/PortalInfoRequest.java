package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.io.IOException;
import java.util.Collections;

/**
 * The request of a portal's information (portals/self), in a locale or the portal's own (null).
 */
public final class PortalInfoRequest {

  private final Portal mPortal;
  private final String mLocale;

  public PortalInfoRequest(Portal portal, String locale) {
    mPortal = portal;
    mLocale = locale;
  }

  public PortalInfo execute() throws IOException {
    return PortalRequest.GSON.fromJson(PortalRequest.json(mPortal, "/portals/self", Collections.singletonMap("culture", mLocale), false),
        PortalInfo.class);
  }
}
