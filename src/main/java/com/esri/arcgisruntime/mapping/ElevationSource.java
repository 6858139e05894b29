/*
 * Wraps an engine elevation source and hands all of Loadable to a LoadableInner built in the
 * constructor. When the engine needs a request made while loading, the inner calls back with it.
 * The subclass's executeRequest runs the request, and the resulting future is tracked as a
 * PendingRequest that shares this source's list.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of elevation values for a {@link Surface}. Loading it checks its data.
 */
public abstract class ElevationSource implements Loadable {

  private final CoreElevationSource mCoreElevationSource;
  private final LoadableInner mLoadableInner;
  /**
   * Not read here; it is handed to each PendingRequest this source starts.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  ElevationSource(CoreElevationSource coreElevationSource) {
    mCoreElevationSource = coreElevationSource;
    mLoadableInner = new LoadableInner(this, coreElevationSource, new RequestRequiredListener() {
      @Override
      public void requestRequired(CoreRequest coreRequest) {
        // executeRequest runs first, so the subclass's future exists before the PendingRequest
        // starts tracking it against the core request.
        new PendingRequest(coreRequest, executeRequest(coreRequest), mPendingRequests).start();
      }
    });
  }

  /**
   * Wraps a core source in the API class of its kind; null gives null.
   */
  public static ElevationSource createFromInternal(CoreElevationSource coreElevationSource) {
    // Only the raster kind is recognized. A null argument fails instanceof, and any other kind
    // also ends in null at the return below.
    if (coreElevationSource instanceof CoreRasterElevationSource) {
      return RasterElevationSource.createFromInternal((CoreRasterElevationSource) coreElevationSource);
    }
    return null;
  }

  /**
   * Gives the wrapped core object itself, the same one handed to LoadableInner.
   */
  public CoreElevationSource getInternal() {
    return mCoreElevationSource;
  }

  /**
   * Runs a request the engine raises while loading this source; gives the future whose result answers it.
   */
  abstract ListenableFuture<?> executeRequest(CoreRequest coreRequest);

  public abstract String getUri();

  /**
   * Every Loadable method here forwards unchanged to mLoadableInner, which holds the state, error
   * and listeners for this source.
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }
}
