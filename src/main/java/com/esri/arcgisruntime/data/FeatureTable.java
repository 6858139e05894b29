/*
 * Wraps an engine feature table for schema, extent and popup settings, and implements Loadable by
 * forwarding every load call to a LoadableInner built over the same engine table. Subclasses pass
 * in the engine table and the listener that serves its requests. The getters read from the engine
 * on each call and build new wrappers or lists.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;

import java.util.List;

/**
 * A table of features: its schema (fields), extent and spatial reference, known once it is loaded.
 */
public abstract class FeatureTable implements Loadable {

  private final CoreFeatureTable mCoreFeatureTable;
  private final LoadableInner mLoadableInner;

  /**
   * @param requestRequiredListener runs the requests the core table raises
   */
  protected FeatureTable(CoreFeatureTable coreFeatureTable, RequestRequiredListener requestRequiredListener) {
    mCoreFeatureTable = coreFeatureTable;
    // Given this table, the engine table and the listener, so the load state and load listeners
    // live there rather than here.
    mLoadableInner = new LoadableInner(this, coreFeatureTable, requestRequiredListener);
  }

  public List<Field> getFields() {
    // A new list of new Field wrappers on each call.
    return ConversionUtils.toList(mCoreFeatureTable.getFields());
  }

  public Envelope getExtent() {
    return Envelope.createFromInternal(mCoreFeatureTable.getExtent());
  }

  public PopupDefinition getPopupDefinition() {
    return PopupDefinition.createFromInternal(mCoreFeatureTable.getPopupDefinition());
  }

  public void setPopupDefinition(PopupDefinition popupDefinition) {
    // A null definition is passed to the engine as null; otherwise its wrapped engine object is
    // passed.
    mCoreFeatureTable.setPopupDefinition(popupDefinition != null ? popupDefinition.getInternal() : null);
  }

  public CoreFeatureTable getInternal() {
    return mCoreFeatureTable;
  }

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
