package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A portal query: the query string, the first result (from 1) and the number of results a page holds.
 */
public final class PortalQueryParameters {

  private static final int DEFAULT_LIMIT = 10;

  private String mQuery;
  private int mStartIndex = 1;
  private int mLimit = DEFAULT_LIMIT;
  private boolean mCanSearchPublic = true;

  public PortalQueryParameters() {
  }

  public PortalQueryParameters(String query) {
    mQuery = query;
  }

  public PortalQueryParameters(String query, int limit) {
    mQuery = query;
    mLimit = limit;
  }

  /**
   * Queries for items of the type, in the group, matching the search string; each part may be null.
   */
  public void setQuery(PortalItem.Type type, String groupId, String searchString) {
    List<String> parts = new ArrayList<>();
    if (type != null) {
      parts.add("type:\"" + type + "\"");
    }
    if (groupId != null) {
      parts.add("group:" + groupId);
    }
    if (searchString != null) {
      parts.add(searchString);
    }
    mQuery = String.join(" AND ", parts);
  }

  public void setQueryForItemsInGroup(String groupId) {
    mQuery = "group:" + groupId;
  }

  public void setLimit(int limit) {
    mLimit = limit;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  /**
   * @return whether results may come from outside the user's organization
   */
  public boolean isCanSearchPublic() {
    return mCanSearchPublic;
  }

  /**
   * @return the parameters of the page starting at the server's nextStart, or null when there is none (-1)
   */
  public PortalQueryParameters withNextStart(int nextStart) {
    if (nextStart < 1) {
      return null;
    }
    PortalQueryParameters next = new PortalQueryParameters(mQuery, mLimit);
    next.mStartIndex = nextStart;
    next.mCanSearchPublic = mCanSearchPublic;
    return next;
  }

  /**
   * The REST query of an item or group search, limited to the organization when its id is given.
   */
  Map<String, String> toQueryParameters(boolean isItemQuery, String organizationId) {
    Map<String, String> parameters = new LinkedHashMap<>();
    String query = mQuery != null ? mQuery : "";
    if (organizationId != null) {
      query = query.isEmpty() ? "orgid:" + organizationId : "(" + query + ") AND orgid:" + organizationId;
    }
    parameters.put("q", query);
    parameters.put("start", Integer.toString(mStartIndex));
    parameters.put("num", Integer.toString(mLimit));
    return parameters;
  }
}
