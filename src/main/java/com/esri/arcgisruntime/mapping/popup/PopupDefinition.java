/*
 * Wraps an engine popup definition. Title and description read and write straight through to it,
 * the field list is built once and then cached, and the media list is rebuilt on each call.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.Collections;
import java.util.List;

/**
 * How a popup shows an element: its title, description, fields and media, and what it lets the user edit.
 */
public final class PopupDefinition {

  private final CorePopupDefinition mCorePopupDefinition;
  private List<PopupField> mFields;

  /**
   * Starts from a new, empty core definition.
   */
  public PopupDefinition() {
    this(new CorePopupDefinition());
  }

  private PopupDefinition(CorePopupDefinition corePopupDefinition) {
    mCorePopupDefinition = corePopupDefinition;
  }

  /**
   * A null core definition gives null rather than an empty wrapper.
   */
  public static PopupDefinition createFromInternal(CorePopupDefinition corePopupDefinition) {
    return corePopupDefinition != null ? new PopupDefinition(corePopupDefinition) : null;
  }

  public String getTitle() {
    return mCorePopupDefinition.getTitle();
  }

  public void setTitle(String title) {
    mCorePopupDefinition.setTitle(title);
  }

  public String getDescription() {
    return mCorePopupDefinition.getDescription();
  }

  public void setDescription(String description) {
    mCorePopupDefinition.setDescription(description);
  }

  /**
   * @return the fields, the same objects each time
   */
  public synchronized List<PopupField> getFields() {
    // Synchronized so two threads cannot each build a list. The list is built on the first call
    // only and returned from then on.
    if (mFields == null) {
      mFields = Collections.unmodifiableList(ConversionUtils.<PopupField>toList(mCorePopupDefinition.getFields()));
    }
    return mFields;
  }

  public boolean isAllowEdit() {
    return mCorePopupDefinition.isAllowEdit();
  }

  public boolean isAllowDelete() {
    return mCorePopupDefinition.isAllowDelete();
  }

  public boolean isAllowEditGeometry() {
    return mCorePopupDefinition.isAllowEditGeometry();
  }

  public boolean isShowAttachments() {
    return mCorePopupDefinition.isShowAttachments();
  }

  /**
   * Converted anew on every call, so each call gives new PopupMedia objects, unlike getFields.
   */
  public List<PopupMedia> getMedia() {
    return ConversionUtils.toList(mCorePopupDefinition.getMedia());
  }

  public CorePopupDefinition getInternal() {
    return mCorePopupDefinition;
  }
}
