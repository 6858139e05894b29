package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a portal says of itself (its portals/self resource): its organization, access, security and the queries
 * of its galleries.
 */
public final class PortalInfo {

  /**
   * Who may see a portal's content.
   */
  public enum Access {
    @SerializedName("private")
    PRIVATE,
    @SerializedName("public")
    PUBLIC
  }

  /**
   * A query of a featured group, as the portal gives it.
   */
  private static final class GroupQuery {
    private String title;
    private String owner;
  }

  @SerializedName("id")
  private String mOrganizationId;
  @SerializedName("access")
  private Access mAccess;
  @SerializedName("allSSL")
  private boolean mAllSsl;
  @SerializedName("supportsOAuth")
  private boolean mSupportsOAuth;
  @SerializedName("portalMode")
  private Portal.Mode mPortalMode;
  @SerializedName("basemapGalleryGroupQuery")
  private String mBasemapGalleryGroupQuery;
  @SerializedName("featuredItemsGroupQuery")
  private String mFeaturedItemsGroupQuery;
  @SerializedName("homePageFeaturedContent")
  private String mHomePageFeaturedContentGroupQuery;
  @SerializedName("featuredGroups")
  private List<GroupQuery> mFeaturedGroups;
  private transient Portal mPortal;

  void setPortal(Portal portal) {
    mPortal = portal;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getOrganizationId() {
    return mOrganizationId;
  }

  public Access getAccess() {
    return mAccess;
  }

  public boolean isAllSsl() {
    return mAllSsl;
  }

  public boolean isSupportsOAuth() {
    return mSupportsOAuth;
  }

  public Portal.Mode getPortalMode() {
    return mPortalMode;
  }

  public String getBasemapGalleryGroupQuery() {
    return mBasemapGalleryGroupQuery;
  }

  public String getFeaturedItemsGroupQuery() {
    return mFeaturedItemsGroupQuery;
  }

  public String getHomePageFeaturedContentGroupQuery() {
    return mHomePageFeaturedContentGroupQuery;
  }

  /**
   * @return one group query (title and owner) per featured group
   */
  public List<String> getFeaturedGroupsQueries() {
    List<String> queries = new ArrayList<>();
    if (mFeaturedGroups != null) {
      for (GroupQuery group : mFeaturedGroups) {
        queries.add("title:\"" + group.title + "\" AND owner:" + group.owner);
      }
    }
    return queries;
  }
}
