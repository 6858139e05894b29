package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreAttachment;

/**
 * A file attached to a feature.
 */
public final class Attachment {

  private final CoreAttachment mCoreAttachment;

  private Attachment(CoreAttachment coreAttachment) {
    mCoreAttachment = coreAttachment;
  }

  public static Attachment createFromInternal(CoreAttachment coreAttachment) {
    return coreAttachment != null ? new Attachment(coreAttachment) : null;
  }

  public long getAttachmentId() {
    return mCoreAttachment.getAttachmentId();
  }

  public String getName() {
    return mCoreAttachment.getName();
  }

  public String getContentType() {
    return mCoreAttachment.getContentType();
  }

  public long getSize() {
    return mCoreAttachment.getSize();
  }

  public CoreAttachment getInternal() {
    return mCoreAttachment;
  }
}
