/*
 * Wraps an engine attachment whose name, content type and size are read from it on each call.
 * fetchDataAsync starts an engine fetch and turns its byte result into a stream.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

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

  public String getName() {
    return mCoreAttachment.getName();
  }

  public String getContentType() {
    return mCoreAttachment.getContentType();
  }

  public long getSize() {
    return mCoreAttachment.getSize();
  }

  /**
   * @return whether the attachment's data has been fetched and is kept
   */
  public boolean hasFetchedData() {
    return mCoreAttachment.getHasFetchedData();
  }

  /**
   * Each call starts a new engine fetch. The whole content is held in memory as one byte array
   * that the stream reads from, so closing the stream frees nothing else.
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    return new CoreTaskFuture<InputStream>(mCoreAttachment.fetchData()) {
      @Override
      protected InputStream convertResult(CoreElement coreElement) {
        return new ByteArrayInputStream(coreElement.getByteArray().getBytes());
      }
    };
  }

  public CoreAttachment getInternal() {
    return mCoreAttachment;
  }
}
