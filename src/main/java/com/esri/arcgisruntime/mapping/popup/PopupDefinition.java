package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;

/**
 * How a popup shows an element: its title.
 */
public final class PopupDefinition {

  private final CorePopupDefinition mCorePopupDefinition;

  public PopupDefinition() {
    this(new CorePopupDefinition());
  }

  private PopupDefinition(CorePopupDefinition corePopupDefinition) {
    mCorePopupDefinition = corePopupDefinition;
  }

  public static PopupDefinition createFromInternal(CorePopupDefinition corePopupDefinition) {
    return corePopupDefinition != null ? new PopupDefinition(corePopupDefinition) : null;
  }

  public String getTitle() {
    return mCorePopupDefinition.getTitle();
  }

  public void setTitle(String title) {
    mCorePopupDefinition.setTitle(title);
  }

  public CorePopupDefinition getInternal() {
    return mCorePopupDefinition;
  }
}
