/*
 * Holds a user name and password; two credentials are equal when both fields match.
 */
package com.esri.arcgisruntime.security;

import java.util.Objects;

/**
 * A user name and password, exchanged for a token by the server that asks for them.
 */
public class UserCredential extends Credential {

  /**
   * Not final, unlike the password: setUsername may change it after construction, and that changes
   * equals and hashCode too.
   */
  private String mUsername;
  private final String mPassword;

  public UserCredential(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  @Override
  public String getUsername() {
    return mUsername;
  }

  public void setUsername(String username) {
    mUsername = username;
  }

  public String getPassword() {
    return mPassword;
  }

  @Override
  public boolean equals(Object other) {
    // Objects.equals makes two null names or passwords match, and instanceof lets a subclass
    // instance count as equal.
    return other instanceof UserCredential && Objects.equals(mUsername, ((UserCredential) other).mUsername)
        && Objects.equals(mPassword, ((UserCredential) other).mPassword);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal credentials always hash alike.
    return Objects.hash(mUsername, mPassword);
  }
}
