package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a group search: the groups of the page, the start of the next page (-1: none) and the total.
 */
public final class PortalGroupSearchResponse {

  private final List<PortalGroup> mResults = new ArrayList<>();
  private final int mNextStart;
  private final int mTotal;

  PortalGroupSearchResponse(JsonObject answer) {
    for (JsonElement group : answer.getAsJsonArray("results")) {
      mResults.add(PortalRequest.GSON.fromJson(group, PortalGroup.class));
    }
    mNextStart = answer.get("nextStart").getAsInt();
    mTotal = answer.get("total").getAsInt();
  }

  public List<PortalGroup> getResults() {
    return mResults;
  }

  public int getNextStart() {
    return mNextStart;
  }

  public int getTotal() {
    return mTotal;
  }
}
