/*
 * Holds a fixed URL with a credential and request configuration that can be replaced, and hands
 * them out through the RemoteResource methods so that request code can reach the URL with them.
 */
package com.esri.arcgisruntime.internal.network;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A remote resource that is only a URL, with the credential and request configuration to reach it.
 */
public final class UrlRemoteResource implements RemoteResource {

  /**
   * Returned unchanged by getUri; it never changes after construction.
   */
  private final String mUrl;
  /**
   * Stored as given and may be null; setCredential replaces it in place.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  public UrlRemoteResource(String url, Credential credential, RequestConfiguration requestConfiguration) {
    mUrl = url;
    mCredential = credential;
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }
}
