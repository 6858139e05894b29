package com.esri.arcgisruntime.io;

/**
 * Settings of the network requests of a {@link RemoteResource}.
 */
public class RequestConfiguration {
}
