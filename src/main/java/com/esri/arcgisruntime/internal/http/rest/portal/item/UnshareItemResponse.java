package com.esri.arcgisruntime.internal.http.rest.portal.item;

import java.util.List;

/**
 * The groups an unshare request reached.
 */
public final class UnshareItemResponse extends ShareItemResponse {

  UnshareItemResponse(List<String> groupIds, List<String> failedGroupIds) {
    super(groupIds, failedGroupIds);
  }
}
