package com.esri.arcgisruntime.security;

/**
 * The credential a {@link com.esri.arcgisruntime.io.RemoteResource} uses to access secured content.
 */
public abstract class Credential {

  /**
   * @return the name of the user the credential is for, or null when not known
   */
  public abstract String getUsername();
}
