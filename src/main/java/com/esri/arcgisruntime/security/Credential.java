package com.esri.arcgisruntime.security;

/**
 * The credential a {@link com.esri.arcgisruntime.io.RemoteResource} uses to access secured content.
 */
public abstract class Credential {
}
