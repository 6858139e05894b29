package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

/**
 * A request for credentials: raised when a remote resource needs them, handed to the app's
 * {@link AuthenticationChallengeHandler}.
 */
public final class AuthenticationChallenge {

  /**
   * What kind of credential is asked for.
   */
  public enum Type {
    USER_CREDENTIAL_CHALLENGE,
    OAUTH_CREDENTIAL_CHALLENGE,
    CERTIFICATE_CHALLENGE
  }

  private final Type mType;
  private final Throwable mException;
  private final Object mSource;
  private final int mFailureCount;

  public AuthenticationChallenge(Type type, Throwable exception, Object source, int failureCount) {
    mType = type;
    mException = exception;
    mSource = source;
    mFailureCount = failureCount;
  }

  public Type getType() {
    return mType;
  }

  /**
   * @return the resource that asks, or null when it is not a remote resource
   */
  public RemoteResource getRemoteResource() {
    return mSource instanceof RemoteResource ? (RemoteResource) mSource : null;
  }
}
