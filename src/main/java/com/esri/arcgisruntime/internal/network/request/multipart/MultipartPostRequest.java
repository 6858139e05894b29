package com.esri.arcgisruntime.internal.network.request.multipart;

import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

/**
 * A POST of the parameters and one file part as multipart/form-data, with the resource's credential.
 */
public final class MultipartPostRequest {

  private final RemoteResource mRemoteResource;
  private final String mUrl;
  private final Map<String, String> mParameters;
  private final CoreRequestAttachment mAttachment;

  public MultipartPostRequest(RemoteResource remoteResource, String url, Map<String, String> parameters,
      CoreRequestAttachment attachment) {
    mRemoteResource = remoteResource;
    mUrl = url;
    mParameters = parameters;
    mAttachment = attachment;
  }

  /**
   * Sends the request on the calling thread and gives the response body.
   */
  public byte[] send() throws IOException {
    return RequestExecutor.send(mRemoteResource, mUrl, mParameters, false, true, new String[] {mAttachment.getName(),
        mAttachment.getFileName(), mAttachment.getContentType()}, mAttachment.getData());
  }
}
