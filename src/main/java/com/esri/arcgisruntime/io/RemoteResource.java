package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

/**
 * A resource reached over the network, with the credential and request configuration its requests use.
 */
public interface RemoteResource {

  String getUri();

  Credential getCredential();

  void setCredential(Credential credential);

  RequestConfiguration getRequestConfiguration();

  void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
