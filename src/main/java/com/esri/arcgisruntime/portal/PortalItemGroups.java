/*
 * Gson fills three lists of groups from the admin, member and other keys of the portal's JSON, and
 * each getter hands out a read-only view of one list.
 */
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The groups a portal item is shared with, by the user's part in them.
 */
public final class PortalItemGroups {

  @SerializedName("admin")
  private List<PortalGroup> mAdmins;
  @SerializedName("member")
  private List<PortalGroup> mMembers;
  @SerializedName("other")
  private List<PortalGroup> mOthers;

  public List<PortalGroup> getAdmins() {
    // The view is over the list Gson built, so callers cannot change it; a key missing from the
    // JSON leaves the field null, which gives an empty list.
    return mAdmins != null ? Collections.unmodifiableList(mAdmins) : Collections.<PortalGroup>emptyList();
  }

  public List<PortalGroup> getMembers() {
    return mMembers != null ? Collections.unmodifiableList(mMembers) : Collections.<PortalGroup>emptyList();
  }

  public List<PortalGroup> getOthers() {
    return mOthers != null ? Collections.unmodifiableList(mOthers) : Collections.<PortalGroup>emptyList();
  }
}
