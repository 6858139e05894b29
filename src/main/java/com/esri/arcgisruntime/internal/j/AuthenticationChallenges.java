package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;

/**
 * Hands authentication challenges to the app's handler.
 */
public final class AuthenticationChallenges {

  private AuthenticationChallenges() {
  }

  /**
   * @return the handler's response, or null when the app has no handler
   */
  public static AuthenticationChallengeResponse handle(AuthenticationChallenge challenge) {
    AuthenticationChallengeHandler handler = AuthenticationManager.getAuthenticationChallengeHandler();
    return handler != null ? handler.handleChallenge(challenge) : null;
  }
}
