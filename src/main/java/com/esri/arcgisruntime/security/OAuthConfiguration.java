package com.esri.arcgisruntime.security;

/**
 * The app's registration for OAuth sign-in to a portal.
 */
public final class OAuthConfiguration {

  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;

  public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mRedirectUri = redirectUri;
  }

  public String getPortalUrl() {
    return mPortalUrl;
  }
}
