package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.security.Credential;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The credentials in use, by server key (see h.a(URL)), each with whether a server has accepted it yet. Threads
 * waiting for an entry's validity wait on the entry.
 */
public final class c {

  private static final c INSTANCE = new c();

  private final Map<String, b> mEntries = new ConcurrentHashMap<>();

  /**
   * Whether a server accepted a credential.
   */
  public enum a {
    UNDETERMINED,
    VALID,
    INVALID
  }

  /**
   * A cached credential, its validity and whether a request is checking it.
   */
  public static final class b {
    private final Credential mCredential;
    private volatile c.a mValidity = c.a.UNDETERMINED;
    private volatile boolean mChecking;

    b(Credential credential) {
      mCredential = credential;
    }

    public Credential a() {
      return mCredential;
    }

    public c.a b() {
      return mValidity;
    }

    public boolean c() {
      return mChecking;
    }

    public void a(boolean checking) {
      mChecking = checking;
    }

    synchronized void set(c.a validity) {
      mValidity = validity;
      mChecking = false;
      notifyAll();
    }
  }

  private c() {
  }

  public static c a() {
    return INSTANCE;
  }

  public b a(String key) {
    return mEntries.get(key);
  }

  /** Caches the credential for the server, its validity still undetermined. */
  public void a(String key, Credential credential) {
    mEntries.put(key, new b(credential));
  }

  /** The server refused the credential (null: whatever the entry holds). */
  public void c(String key, Credential credential) {
    setValidity(key, credential, c.a.INVALID);
  }

  /** Records whether the server accepted the credential, if it is the one cached for it. */
  public void setValidity(String key, Credential credential, c.a validity) {
    b entry = mEntries.get(key);
    if (entry != null && (credential == null || entry.a() == credential)) {
      entry.set(validity);
    }
  }
}
