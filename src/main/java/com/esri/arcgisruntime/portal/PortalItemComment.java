/*
 * Holds a comment's text and creation time as Gson reads them from the portal's JSON, and turns
 * the stored milliseconds into a Calendar.
 */
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * A comment on a portal item.
 */
public final class PortalItemComment {

  @SerializedName("comment")
  private String mComment;
  @SerializedName("created")
  private long mCreated;

  public String getComment() {
    return mComment;
  }

  public Calendar getCreated() {
    // Each call builds a new Calendar, so callers may change it freely; an absent "created" value
    // leaves 0, which gives the epoch.
    Calendar created = Calendar.getInstance();
    created.setTimeInMillis(mCreated);
    return created;
  }
}
