package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request that saves a portal item's properties and, when given, its data (text).
 */
public final class UpdateItemRequest extends ItemRequest {

  private final Map<String, String> mForm = new LinkedHashMap<>();
  private boolean mSuccess;
  private String mThumbnailFileName;

  public UpdateItemRequest(Portal portal, PortalItem portalItem, String content) {
    super(portal, portalItem);
    mForm.put("title", portalItem.getTitle());
    mForm.put("description", portalItem.getDescription());
    mForm.put("snippet", portalItem.getSnippet());
    mForm.put("licenseInfo", portalItem.getAccessAndUseConstraintsHtml());
    mForm.put("text", content);
  }

  /**
   * Sends the update; gives this request, which then holds the outcome.
   */
  public UpdateItemRequest fetch() throws IOException {
    JsonObject answer = owner("/update", mForm);
    mSuccess = answer.has("success") && answer.get("success").getAsBoolean();
    mThumbnailFileName = answer.has("thumbnail") ? answer.get("thumbnail").getAsString() : null;
    return this;
  }

  public boolean isSuccess() {
    return mSuccess;
  }

  /**
   * @return the thumbnail's file name the server gave, or null
   */
  public String getThumbnailFileName() {
    return mThumbnailFileName;
  }
}
