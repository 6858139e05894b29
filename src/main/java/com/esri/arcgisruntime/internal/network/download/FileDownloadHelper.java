/*
 * Sends the core file request's URL and parameters through RequestExecutor with the remote
 * resource's credential, as a POST only when the request's method is POST, then writes the whole
 * response body to the request's path. The body is held in memory before it is written.
 */
package com.esri.arcgisruntime.internal.network.download;

import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Downloads the URL of an engine file request into the request's file, with the resource's credential.
 */
public final class FileDownloadHelper {

  private final CoreFileRequest mCoreFileRequest;
  private final RemoteResource mRemoteResource;

  public FileDownloadHelper(CoreFileRequest coreFileRequest, RemoteResource remoteResource) {
    mCoreFileRequest = coreFileRequest;
    mRemoteResource = remoteResource;
  }

  /**
   * Downloads the file, making its folder if needed.
   */
  public void download() throws IOException {
    CoreStringDictionary parameters = mCoreFileRequest.getParameters();
    byte[] body;
    try {
      body = RequestExecutor.send(mRemoteResource, mCoreFileRequest.getUrl(), ConversionUtils.toMap(parameters), false,
          mCoreFileRequest.getMethod() == RequestMethod.POST);
    } finally {
      // Disposal sits in finally so the core dictionary is released even when the send throws.
      if (parameters != null) {
        parameters.dispose();
      }
    }
    File file = new File(mCoreFileRequest.getPath());
    // A bare file name has no parent, so no folder is made and the file goes in the working
    // directory.
    if (file.getParentFile() != null) {
      Files.createDirectories(file.getParentFile().toPath());
    }
    // With no open options, Files.write creates the file or truncates one already there.
    Files.write(file.toPath(), body);
  }
}
