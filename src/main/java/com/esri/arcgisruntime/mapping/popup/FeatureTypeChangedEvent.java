package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Sent by a PopupManager when the feature type of its element changed.
 */
public final class FeatureTypeChangedEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public FeatureTypeChangedEvent(PopupManager source) {
    super(source);
  }

  @Override
  public PopupManager getSource() {
    return (PopupManager) super.getSource();
  }
}
