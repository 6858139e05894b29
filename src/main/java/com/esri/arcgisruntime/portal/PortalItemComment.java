package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * A comment on a portal item.
 */
public final class PortalItemComment {

  @SerializedName("id")
  private String mCommentId;
  @SerializedName("comment")
  private String mComment;
  @SerializedName("created")
  private long mCreated;
  @SerializedName("owner")
  private String mOwner;

  public String getCommentId() {
    return mCommentId;
  }

  public String getComment() {
    return mComment;
  }

  public Calendar getCreated() {
    Calendar created = Calendar.getInstance();
    created.setTimeInMillis(mCreated);
    return created;
  }

  public String getOwner() {
    return mOwner;
  }
}
