package com.esri.arcgisruntime.io;

/**
 * Settings of the network requests of a {@link RemoteResource}. A resource without its own uses the global one.
 */
public class RequestConfiguration {

  private static final RequestConfiguration GLOBAL = new RequestConfiguration();

  private boolean mIssueAuthenticationChallenge = true;

  public static RequestConfiguration getGlobalRequestConfiguration() {
    return GLOBAL;
  }

  /**
   * @return whether a request that needs credentials asks the app's challenge handler for them
   */
  public boolean isIssueAuthenticationChallenge() {
    return mIssueAuthenticationChallenge;
  }

  public void setIssueAuthenticationChallenge(boolean issueAuthenticationChallenge) {
    mIssueAuthenticationChallenge = issueAuthenticationChallenge;
  }
}
