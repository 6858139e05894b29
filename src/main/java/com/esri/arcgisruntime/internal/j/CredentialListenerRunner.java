package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Runs a credential-changed listener.
 */
public interface CredentialListenerRunner {

  void run(CredentialChangedEvent event);

  /**
   * @return the listener it runs
   */
  CredentialChangedListener getListener();
}
