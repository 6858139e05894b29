package com.esri.arcgisruntime.security;

/**
 * How a server authenticates its users.
 */
public enum AuthenticationType {
  NONE,
  TOKEN,
  HTTP,
  CERTIFICATE
}
