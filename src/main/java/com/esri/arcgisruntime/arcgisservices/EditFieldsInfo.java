/*
 * Wraps an engine edit-fields object and reads each field name from it on every call, with no
 * caching. createFromInternal turns a null engine object into null, so a layer without edit
 * tracking yields no wrapper.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreEditFieldsInfo;

/**
 * The fields where a layer records who created and edited a feature, and when.
 */
public final class EditFieldsInfo {

  private final CoreEditFieldsInfo mCoreEditFieldsInfo;

  private EditFieldsInfo(CoreEditFieldsInfo coreEditFieldsInfo) {
    mCoreEditFieldsInfo = coreEditFieldsInfo;
  }

  public static EditFieldsInfo createFromInternal(CoreEditFieldsInfo coreEditFieldsInfo) {
    return coreEditFieldsInfo != null ? new EditFieldsInfo(coreEditFieldsInfo) : null;
  }

  public String getCreationDateField() {
    return mCoreEditFieldsInfo.getCreationDateField();
  }

  public String getCreatorField() {
    return mCoreEditFieldsInfo.getCreatorField();
  }

  public String getEditDateField() {
    return mCoreEditFieldsInfo.getEditDateField();
  }

  public String getEditorField() {
    return mCoreEditFieldsInfo.getEditorField();
  }
}
