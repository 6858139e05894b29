package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Sent by a PopupManager when its element became valid or invalid.
 */
public final class GeoElementValidityChangedEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public GeoElementValidityChangedEvent(PopupManager source) {
    super(source);
  }

  @Override
  public PopupManager getSource() {
    return (PopupManager) super.getSource();
  }
}
