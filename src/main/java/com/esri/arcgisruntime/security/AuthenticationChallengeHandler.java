package com.esri.arcgisruntime.security;

/**
 * The app's handler of authentication challenges; it may block while it asks the user.
 */
public interface AuthenticationChallengeHandler {
  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
