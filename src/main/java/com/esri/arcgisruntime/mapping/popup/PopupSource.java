package com.esri.arcgisruntime.mapping.popup;

/**
 * Something whose elements show popups: it has a popup definition and may have popups turned off.
 */
public interface PopupSource {

  PopupDefinition getPopupDefinition();

  void setPopupDefinition(PopupDefinition popupDefinition);

  boolean isPopupEnabled();

  void setPopupEnabled(boolean enabled);
}
