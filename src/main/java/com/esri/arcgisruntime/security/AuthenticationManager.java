package com.esri.arcgisruntime.security;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where an app registers how authentication challenges are answered: its challenge handler and its OAuth
 * configurations. With no handler, a challenge fails the request that raised it.
 */
public final class AuthenticationManager {

  private static volatile AuthenticationChallengeHandler sHandler;
  private static final List<OAuthConfiguration> OAUTH_CONFIGURATIONS = new CopyOnWriteArrayList<>();

  private AuthenticationManager() {
  }

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    sHandler = handler;
  }

  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return sHandler;
  }

  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    OAUTH_CONFIGURATIONS.add(configuration);
  }

  /**
   * @return the configuration registered for the portal's host, or null
   */
  public static OAuthConfiguration getOAuthConfiguration(String portalUrl) throws MalformedURLException {
    String authority = new URL(portalUrl).getAuthority();
    for (OAuthConfiguration configuration : OAUTH_CONFIGURATIONS) {
      if (new URL(configuration.getPortalUrl()).getAuthority().equalsIgnoreCase(authority)) {
        return configuration;
      }
    }
    return null;
  }
}
