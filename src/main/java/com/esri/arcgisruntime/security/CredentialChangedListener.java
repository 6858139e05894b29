package com.esri.arcgisruntime.security;

/**
 * Told when the credential of a remote resource changes.
 */
public interface CredentialChangedListener {
  void credentialChanged(CredentialChangedEvent credentialChangedEvent);
}
