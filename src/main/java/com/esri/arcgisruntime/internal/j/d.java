package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Runs a credential-changed listener.
 */
public interface d {

  void a(CredentialChangedEvent event);

  /**
   * @return the listener it runs
   */
  CredentialChangedListener a();
}
