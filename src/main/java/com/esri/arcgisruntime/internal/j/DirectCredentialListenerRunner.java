/*
 * Runs a credential-changed listener synchronously on the caller's thread, with no queue or thread
 * hop. The listener has handled the event before run returns, and any exception it throws reaches
 * the caller.
 */
package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Runs a credential-changed listener on the thread the credential changes on.
 */
public final class DirectCredentialListenerRunner implements CredentialListenerRunner {

  private final CredentialChangedListener mListener;

  public DirectCredentialListenerRunner(CredentialChangedListener listener) {
    mListener = listener;
  }

  @Override
  public void run(CredentialChangedEvent event) {
    mListener.credentialChanged(event);
  }

  @Override
  public CredentialChangedListener getListener() {
    return mListener;
  }
}
