package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupField;

/**
 * A field of a popup definition: the attribute it shows, whether it is shown and editable, and its format.
 */
public final class PopupField {

  private final CorePopupField mCorePopupField;

  private PopupField(CorePopupField corePopupField) {
    mCorePopupField = corePopupField;
  }

  public static PopupField createFromInternal(CorePopupField corePopupField) {
    return corePopupField != null ? new PopupField(corePopupField) : null;
  }

  public String getFieldName() {
    return mCorePopupField.getFieldName();
  }

  public boolean isVisible() {
    return mCorePopupField.isVisible();
  }

  public boolean isEditable() {
    return mCorePopupField.isEditable();
  }

  /**
   * @return the format of the field's value, or null
   */
  public PopupFieldFormat getFormat() {
    return PopupFieldFormat.createFromInternal(mCorePopupField.getFormat());
  }
}
