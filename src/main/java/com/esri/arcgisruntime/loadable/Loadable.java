package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * A resource that loads its metadata asynchronously before it can be used.
 */
public interface Loadable {

  /**
   * Gets the current load status.
   */
  LoadStatus getLoadStatus();

  /**
   * Gets the error of the last failed load, or null.
   */
  ArcGISRuntimeException getLoadError();

  /**
   * Cancels a load in progress; the resource then fails to load with a cancellation error.
   */
  void cancelLoad();

  /**
   * Starts loading if the resource is not loaded. Done-loading listeners run when loading ends, also when it had
   * already ended.
   */
  void loadAsync();

  /**
   * Loads again after a failure, or starts loading if the resource has not loaded yet.
   */
  void retryLoadAsync();

  /**
   * Adds a listener run each time loading ends; it runs at once if loading has already ended.
   */
  void addDoneLoadingListener(Runnable listener);

  boolean removeDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}
