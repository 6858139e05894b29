package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.internal.d.a.a.a.PortalRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The base of the requests about one portal item: its resources under content/items/{id}, and the operations of
 * its owner's content under content/users/{owner}/items/{id}.
 */
abstract class ItemRequest {

  static final Gson GSON = new Gson();

  final Portal mPortal;
  final String mItemId;
  private final PortalItem mPortalItem;

  ItemRequest(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
    mPortalItem = null;
  }

  ItemRequest(Portal portal, PortalItem portalItem) {
    mPortal = portal;
    mItemId = portalItem.getInternal().getItemId();
    mPortalItem = portalItem;
  }

  /** The bytes of a resource of the item (path after its id: "" for its JSON). */
  byte[] bytes(String path) throws IOException {
    return RequestExecutor.send(mPortal, mPortal.getSharingUrl() + "/content/items/" + mItemId + path,
        "".equals(path) ? Collections.singletonMap("f", "json") : null, false, false);
  }

  JsonObject json(String path) throws IOException {
    return PortalRequest.json(mPortal, "/content/items/" + mItemId + path, null, false);
  }

  /** An operation of the item's owner on the item (path after its id: "" for its JSON with its sharing). */
  JsonObject owner(String path, Map<String, String> form) throws IOException {
    String owner = mPortalItem.getOwner() != null ? mPortalItem.getOwner() : mPortal.getUser().getUsername();
    return PortalRequest.json(mPortal, "/content/users/" + owner + "/items/" + mItemId + path, form, form != null);
  }

  static List<String> strings(JsonElement array) {
    List<String> strings = new ArrayList<>();
    if (array != null) {
      for (JsonElement element : array.getAsJsonArray()) {
        strings.add(element.getAsString());
      }
    }
    return strings;
  }
}
