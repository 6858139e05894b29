package com.esri.arcgisruntime.loadable;

/**
 * Receives a {@link LoadStatusChangedEvent} each time the load status of a {@link Loadable} changes.
 */
public interface LoadStatusChangedListener {

  void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
