package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of an item search: the items of the page, the start of the next page (-1: none) and the total.
 */
public final class PortalItemSearchResponse {

  private final List<PortalItem> mResults = new ArrayList<>();
  private final int mNextStart;
  private final int mTotal;

  PortalItemSearchResponse(Portal portal, JsonObject answer) {
    for (JsonElement item : answer.getAsJsonArray("results")) {
      mResults.add(PortalItem.fromJson(item.toString(), portal));
    }
    mNextStart = answer.get("nextStart").getAsInt();
    mTotal = answer.get("total").getAsInt();
  }

  public List<PortalItem> getResults() {
    return mResults;
  }

  public int getNextStart() {
    return mNextStart;
  }

  public int getTotal() {
    return mTotal;
  }
}
