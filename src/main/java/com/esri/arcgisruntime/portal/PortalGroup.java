package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

/**
 * A group of a portal's users, as the portal describes it.
 */
public final class PortalGroup {

  @SerializedName("id")
  private String mGroupId;
  @SerializedName("title")
  private String mTitle;
  private transient Portal mPortal;

  void setPortal(Portal portal) {
    mPortal = portal;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getGroupId() {
    return mGroupId;
  }

  public String getTitle() {
    return mTitle;
  }
}
