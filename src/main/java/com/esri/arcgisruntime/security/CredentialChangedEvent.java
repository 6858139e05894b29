/*
 * An event that carries the new credential of the object that fired it.
 */
package com.esri.arcgisruntime.security;

import java.util.EventObject;

/**
 * The credential of a remote resource changed.
 */
public final class CredentialChangedEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so an event that has been serialized and read back returns null here.
   */
  private final transient Credential mCredential;

  public CredentialChangedEvent(Object source, Credential credential) {
    super(source);
    mCredential = credential;
  }

  public Credential getCredential() {
    return mCredential;
  }
}
