package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of any URL with the portal's credential; the answer is the body as text.
 */
public final class PortalRequest {

  static final Gson GSON = new Gson();

  private final Portal mPortal;
  private final String mUrl;
  private final boolean mPost;

  public PortalRequest(Portal portal, String url, boolean post) {
    mPortal = portal;
    mUrl = url;
    mPost = post;
  }

  public String execute() throws IOException {
    return new String(RequestExecutor.send(mPortal, mUrl, null, false, mPost), StandardCharsets.UTF_8);
  }

  /**
   * The JSON answer of a resource of the portal's sharing REST API (path from /sharing/rest on).
   */
  public static JsonObject json(Portal portal, String path, Map<String, String> parameters, boolean post)
      throws IOException {
    Map<String, String> all = new LinkedHashMap<>();
    if (parameters != null) {
      all.putAll(parameters);
    }
    all.put("f", "json");
    byte[] body = RequestExecutor.send(portal, portal.getSharingUrl() + path, all, false, post);
    return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
