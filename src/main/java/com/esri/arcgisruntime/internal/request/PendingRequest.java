package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Ties a future that runs an engine request to that request: when the future is done, its bytes (a byte[] result;
 * any other result answers with no bytes) or its error go back to the engine, and a cancelled future cancels the
 * request. The owner's list holds the requests still running.
 */
public final class PendingRequest {

  private final CoreRequest mCoreRequest;
  private final ListenableFuture<?> mFuture;
  private final List<PendingRequest> mPendingRequests;

  public PendingRequest(CoreRequest coreRequest, ListenableFuture<?> future, List<PendingRequest> pendingRequests) {
    mCoreRequest = coreRequest;
    mFuture = future;
    mPendingRequests = pendingRequests;
  }

  /**
   * Adds this request to the owner's list and answers the engine once the future is done. With no future, nobody
   * handles the request: it is cancelled.
   */
  public void start() {
    if (mFuture == null) {
      mCoreRequest.cancel();
      return;
    }
    synchronized (mPendingRequests) {
      mPendingRequests.add(this);
    }
    mFuture.addDoneListener(new Runnable() {
      @Override
      public void run() {
        respond();
      }
    });
  }

  private void respond() {
    synchronized (mPendingRequests) {
      mPendingRequests.remove(this);
    }
    byte[] data = null;
    Throwable error = null;
    try {
      Object result = mFuture.get();
      if (result instanceof byte[]) {
        data = (byte[]) result;
      }
    } catch (CancellationException e) {
      mCoreRequest.cancel();
      return;
    } catch (ExecutionException e) {
      error = e.getCause();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      error = e;
    }
    mCoreRequest.setResponse(data, error);
  }
}
