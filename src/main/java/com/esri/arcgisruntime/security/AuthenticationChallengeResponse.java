package com.esri.arcgisruntime.security;

/**
 * The app's answer to an {@link AuthenticationChallenge}.
 */
public final class AuthenticationChallengeResponse {

  /**
   * What to do next.
   */
  public enum Action {
    CONTINUE_WITH_CREDENTIAL,
    CONTINUE_AFTER_APPLYING_CLIENT_CERT,
    CANCEL
  }

  private final Action mAction;
  private final Object mParam;

  /**
   * @param param the credential to continue with, or null
   */
  public AuthenticationChallengeResponse(Action action, Object param) {
    mAction = action;
    mParam = param;
  }

  public Action getAction() {
    return mAction;
  }

  public Object getParam() {
    return mParam;
  }
}
