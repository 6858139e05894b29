package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.RunnableList;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.internal.jni.LoadStatusChangedListener2;
import com.esri.arcgisruntime.internal.jni.Loadable2;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Loadable behaviour of an API object over its core loadable. The core holds its listeners weakly, so this
 * object holds them (and the owner's request listener) for as long as the owner holds it. Listeners run on the
 * thread the core calls back on.
 */
public final class LoadableInner {

  private final Loadable mOwner;
  private final Loadable2 mCoreLoadable;
  private final RequestRequiredListener mRequestRequiredListener;
  private final RunnableList mDoneLoadingListeners = new RunnableList();
  private final List<LoadStatusChangedListener> mLoadStatusChangedListeners = new CopyOnWriteArrayList<>();
  private volatile Runnable mOnDoneLoadingInternal;
  private volatile ArcGISRuntimeException mLoadError;

  private final DoneLoadingListener mCoreDoneLoadingListener = new DoneLoadingListener() {
    @Override
    public void doneLoading(CoreError error) {
      if (error != null) {
        error.dispose();
      }
      Runnable onDoneLoadingInternal = mOnDoneLoadingInternal;
      if (onDoneLoadingInternal != null) {
        onDoneLoadingInternal.run();
      }
      mDoneLoadingListeners.runAll();
    }
  };

  private final LoadStatusChangedListener2 mCoreLoadStatusChangedListener = new LoadStatusChangedListener2() {
    @Override
    public void loadStatusChanged(LoadStatus2 status) {
      LoadStatus loadStatus = ConversionUtils.toLoadStatus(status);
      if (loadStatus == LoadStatus.LOADING) {
        // done-loading listeners added from now on wait for this load to end
        mDoneLoadingListeners.reset();
      }
      LoadStatusChangedEvent event = new LoadStatusChangedEvent(mOwner, loadStatus);
      for (LoadStatusChangedListener listener : mLoadStatusChangedListeners) {
        listener.loadStatusChanged(event);
      }
    }
  };

  public LoadableInner(Loadable owner, Loadable2 coreLoadable, RequestRequiredListener requestRequiredListener) {
    mOwner = owner;
    mCoreLoadable = coreLoadable;
    mRequestRequiredListener = requestRequiredListener;
    mCoreLoadable.setLoadStatusChangedListener(mCoreLoadStatusChangedListener);
    mCoreLoadable.setDoneLoadingListener(mCoreDoneLoadingListener);
    mCoreLoadable.setRequestRequiredListener(mRequestRequiredListener);
    LoadStatus status = getLoadStatus();
    if (status == LoadStatus.LOADED || status == LoadStatus.FAILED_TO_LOAD) {
      // a core that had loaded before this wrapper existed: done-loading listeners run at once
      mDoneLoadingListeners.runAll();
    }
  }

  /**
   * The owner's own work at the end of each load, run before the done-loading listeners.
   */
  public void setOnDoneLoadingInternal(Runnable onDoneLoadingInternal) {
    mOnDoneLoadingInternal = onDoneLoadingInternal;
  }

  public LoadStatus getLoadStatus() {
    return ConversionUtils.toLoadStatus(mCoreLoadable.getLoadStatus());
  }

  /**
   * Sets the error getLoadError gives in place of the core's; null gives the core's again.
   */
  public void setLoadError(ArcGISRuntimeException loadError) {
    mLoadError = loadError;
  }

  public ArcGISRuntimeException getLoadError() {
    if (mLoadError != null) {
      return mLoadError;
    }
    CoreError error = mCoreLoadable.getLoadError();
    try {
      return ArcGISRuntimeException.createFromInternal(error);
    } finally {
      if (error != null) {
        error.dispose();
      }
    }
  }

  public void cancelLoad() {
    mCoreLoadable.cancelLoad();
  }

  public void loadAsync() {
    mCoreLoadable.load();
  }

  public void retryLoadAsync() {
    mCoreLoadable.retryLoad();
  }

  public void addDoneLoadingListener(Runnable listener) {
    mDoneLoadingListeners.add(listener);
  }

  public boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneLoadingListeners.remove(listener);
  }

  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadStatusChangedListeners.add(listener);
  }

  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadStatusChangedListeners.remove(listener);
  }
}
