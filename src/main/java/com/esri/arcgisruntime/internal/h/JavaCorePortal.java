package com.esri.arcgisruntime.internal.h;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.internal.jni.LoadStatusChangedListener2;
import com.esri.arcgisruntime.internal.jni.Loadable2;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;

import java.util.concurrent.CancellationException;

/**
 * A loadable that loads on the Java side (a portal): load raises a request to its request listener, whose work
 * ends the load with finishLoading. Listeners are called on the thread that changes the status.
 */
public class JavaCorePortal implements Loadable2 {

  private LoadStatus2 mStatus = LoadStatus2.NOT_LOADED;
  private Throwable mError;
  private volatile DoneLoadingListener mDoneLoadingListener;
  private volatile LoadStatusChangedListener2 mLoadStatusChangedListener;
  private volatile RequestRequiredListener mRequestRequiredListener;

  /**
   * The request a Java-side load raises: its outcome is reported through finishLoading, not through it.
   */
  private static final class LoadRequest extends CoreRequest {
    @Override
    public void setResponse(byte[] data, Throwable error) {
    }

    @Override
    public void cancel() {
    }
  }

  @Override
  public synchronized CoreError getLoadError() {
    return mError != null ? CoreError.fromThrowable(mError) : null;
  }

  @Override
  public synchronized LoadStatus2 getLoadStatus() {
    return mStatus;
  }

  @Override
  public void load() {
    start(false);
  }

  @Override
  public void retryLoad() {
    start(true);
  }

  /**
   * Ends a running load as failed with a CancellationException.
   */
  @Override
  public void cancelLoad() {
    end(new CancellationException("Load canceled"), true);
  }

  /**
   * Ends the running load: loaded when error is null, else failed with it.
   */
  public void finishLoading(Throwable error) {
    end(error, true);
  }

  /**
   * Starts loading unless loading or loaded (or failed, unless retrying); a load that has ended reports its end
   * again.
   */
  private void start(boolean retry) {
    synchronized (this) {
      if (mStatus != LoadStatus2.LOADING && mStatus != LoadStatus2.LOADED
          && (mStatus != LoadStatus2.FAILED_TO_LOAD || retry)) {
        mStatus = LoadStatus2.LOADING;
        mError = null;
      } else {
        if (mStatus != LoadStatus2.LOADING) {
          fireDone();
        }
        return;
      }
    }
    fireStatus(LoadStatus2.LOADING);
    raise();
  }

  /**
   * Asks the request listener for the work of a load.
   */
  protected void raise() {
    RequestRequiredListener listener = mRequestRequiredListener;
    if (listener != null) {
      listener.requestRequired(new LoadRequest());
    }
  }

  /**
   * Ends a running load; only with notify are the done-loading listener and those waiting for the end told.
   */
  protected final void end(Throwable error, boolean notify) {
    LoadStatus2 status;
    synchronized (this) {
      if (mStatus != LoadStatus2.LOADING) {
        return;
      }
      mError = error;
      mStatus = status = error == null ? LoadStatus2.LOADED : LoadStatus2.FAILED_TO_LOAD;
      notifyAll();
    }
    fireStatus(status);
    if (notify) {
      fireDone();
    }
  }

  /**
   * Waits until no load is running.
   */
  public synchronized void awaitLoadEnd() throws InterruptedException {
    while (mStatus == LoadStatus2.LOADING) {
      wait();
    }
  }

  /** The error of the last failed load, or null. */
  public synchronized Throwable getError() {
    return mError;
  }

  private void fireStatus(LoadStatus2 status) {
    LoadStatusChangedListener2 listener = mLoadStatusChangedListener;
    if (listener != null) {
      listener.loadStatusChanged(status);
    }
  }

  private void fireDone() {
    DoneLoadingListener listener = mDoneLoadingListener;
    if (listener != null) {
      listener.doneLoading(getLoadError());
    }
  }

  @Override
  public void setDoneLoadingListener(DoneLoadingListener listener) {
    mDoneLoadingListener = listener;
  }

  @Override
  public void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
    mLoadStatusChangedListener = listener;
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    mRequestRequiredListener = listener;
  }
}
