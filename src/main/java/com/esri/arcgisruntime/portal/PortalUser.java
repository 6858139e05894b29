/*
 * Holds a portal user's name and full name as Gson reads them, plus the portal the user came from,
 * which is set after parsing.
 */
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

/**
 * A user of a portal, as the portal describes them.
 */
public final class PortalUser {

  @SerializedName("username")
  private String mUsername;
  @SerializedName("fullName")
  private String mFullName;
  /**
   * Transient, so Gson neither reads nor writes it; getPortal returns null until setPortal fills
   * it.
   */
  private transient Portal mPortal;

  void setPortal(Portal portal) {
    mPortal = portal;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getUsername() {
    return mUsername;
  }

  public String getFullName() {
    return mFullName;
  }
}
