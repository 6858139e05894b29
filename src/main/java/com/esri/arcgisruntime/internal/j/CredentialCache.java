package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.Credential;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The credentials in use, by server key (see PortalRequestHelper.getServerKey(URL)), each with whether a server has accepted it yet. Threads
 * waiting for an entry's validity wait on the entry.
 */
public final class CredentialCache {

  private static final CredentialCache INSTANCE = new CredentialCache();

  private final Map<String, Entry> mEntries = new ConcurrentHashMap<>();

  /**
   * Whether a server accepted a credential.
   */
  public enum Validity {
    UNDETERMINED,
    VALID,
    INVALID
  }

  /**
   * A cached credential, its validity and whether a request is checking it.
   */
  public static final class Entry {
    private final Credential mCredential;
    private volatile CredentialCache.Validity mValidity = CredentialCache.Validity.UNDETERMINED;
    private volatile boolean mChecking;

    Entry(Credential credential) {
      mCredential = credential;
    }

    public Credential getCredential() {
      return mCredential;
    }

    public CredentialCache.Validity getValidity() {
      return mValidity;
    }

    public boolean isChecking() {
      return mChecking;
    }

    public void setChecking(boolean checking) {
      mChecking = checking;
    }

    synchronized void set(CredentialCache.Validity validity) {
      mValidity = validity;
      mChecking = false;
      notifyAll();
    }
  }

  private CredentialCache() {
  }

  public static CredentialCache getInstance() {
    return INSTANCE;
  }

  public Entry get(String key) {
    return mEntries.get(key);
  }

  /** Caches the credential for the server, its validity still undetermined. */
  public void put(String key, Credential credential) {
    mEntries.put(key, new Entry(credential));
  }

  /** The server refused the credential (null: whatever the entry holds). */
  public void setInvalid(String key, Credential credential) {
    setValidity(key, credential, CredentialCache.Validity.INVALID);
  }

  /** Records whether the server accepted the credential, if it is the one cached for it. */
  public void setValidity(String key, Credential credential, CredentialCache.Validity validity) {
    Entry entry = mEntries.get(key);
    if (entry != null && (credential == null || entry.getCredential() == credential)) {
      entry.set(validity);
    }
  }
}
