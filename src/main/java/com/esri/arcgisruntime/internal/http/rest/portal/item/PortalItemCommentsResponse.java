/*
 * Gson target for the answer of a portal item's comments request.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItemComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a portal item.
 */
public final class PortalItemCommentsResponse {

  /**
   * Starts empty, so an answer without a comments key still gives an empty list rather than null.
   */
  private List<PortalItemComment> comments = new ArrayList<>();

  public List<PortalItemComment> getComments() {
    return comments;
  }
}
