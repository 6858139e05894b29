/*
 * Fetches a portal user's profile as JSON from the sharing REST API and maps it onto PortalUser
 * with Gson. A null name asks for the signed-in user through community/self.
 */
package com.esri.arcgisruntime.internal.d.a.a.a;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;

import java.io.IOException;
import java.util.Collections;

/**
 * The request of a portal user: the signed-in user for a null name.
 */
public final class PortalUserRequest {

  private final Portal mPortal;
  private final String mUsername;
  private final String mCulture;

  public PortalUserRequest(Portal portal, String username, String culture) {
    mPortal = portal;
    mUsername = username;
    mCulture = culture;
  }

  public PortalUser execute() throws IOException {
    String path = mUsername == null ? "/community/self" : "/community/users/" + mUsername;
    // PortalRequest.json copies the culture map and adds f=json, so the query carries both. The
    // answer must be a JSON object, or getAsJsonObject throws.
    return PortalRequest.GSON.fromJson(PortalRequest.json(mPortal, path, Collections.singletonMap("culture", mCulture), false),
        PortalUser.class);
  }
}
