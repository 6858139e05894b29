package com.esri.arcgisruntime.internal.http.rest.portal.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a share request reached: those asked for that the server did not report as failed.
 */
public class ShareItemResponse {

  private final List<String> mSucceededGroupIds;

  ShareItemResponse(List<String> groupIds, List<String> failedGroupIds) {
    mSucceededGroupIds = new ArrayList<>(groupIds);
    mSucceededGroupIds.removeAll(failedGroupIds);
  }

  public List<String> getSucceededGroupIds() {
    return mSucceededGroupIds;
  }
}
