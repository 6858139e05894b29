package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Runs a credential-changed listener on the thread the credential changes on.
 */
public final class e implements d {

  private final CredentialChangedListener mListener;

  public e(CredentialChangedListener listener) {
    mListener = listener;
  }

  @Override
  public void a(CredentialChangedEvent event) {
    mListener.credentialChanged(event);
  }

  @Override
  public CredentialChangedListener a() {
    return mListener;
  }
}
