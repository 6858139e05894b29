/*
 * Implements an API layer's LayerContent behaviour by delegating to its core layer. Name,
 * visibility and legend flags pass straight through to the core. The sublayer list is built lazily
 * once and then reused. Legend infos come back as a future that converts the core's result into a
 * list.
 */
package com.esri.arcgisruntime.internal.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreVectorList;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collections;
import java.util.List;

/**
 * The LayerContent behaviour of an API layer over its core layer.
 */
public final class LayerContentInner {

  private final LayerContent mOwner;
  private final CoreLayer mCoreLayer;
  /**
   * Stays null until the first getSubLayerContents call builds it; after that the same list is
   * returned.
   */
  private ListenableList<LayerContent> mSubLayerContents;

  public LayerContentInner(LayerContent owner, CoreLayer coreLayer) {
    mOwner = owner;
    mCoreLayer = coreLayer;
  }

  public String getName() {
    return mCoreLayer.getName();
  }

  public boolean canChangeVisibility() {
    return mCoreLayer.canChangeVisibility();
  }

  public boolean isVisible() {
    return mCoreLayer.isVisible();
  }

  public void setVisible(boolean visible) {
    mCoreLayer.setVisible(visible);
  }

  public boolean isVisibleAtScale(double scale) {
    return mCoreLayer.isVisibleAtScale(scale);
  }

  public boolean canShowInLegend() {
    return mCoreLayer.canShowInLegend();
  }

  public void setCanShowInLegend(boolean canShowInLegend) {
    mCoreLayer.setCanShowInLegend(canShowInLegend);
  }

  /**
   * A live list over the core layer's sublayers; events name the owner's list.
   */
  public synchronized ListenableList<LayerContent> getSubLayerContents() {
    // The method is synchronized, so concurrent first calls build one list rather than two, and
    // every caller gets the same instance.
    if (mSubLayerContents == null) {
      mSubLayerContents = new CoreVectorList<>(mCoreLayer.getSubLayerContents());
    }
    return mSubLayerContents;
  }

  /**
   * The legend infos the core layer gives, in its order.
   */
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    // Wraps the core layer's fetch task so that its CoreElement result is converted to a Java list
    // when the task completes.
    return new CoreTaskFuture<List<LegendInfo>>(mCoreLayer.fetchLegendInfos()) {
      @SuppressWarnings("unchecked")
      @Override
      protected List<LegendInfo> convertResult(CoreElement coreElement) {
        Object legendInfos = ConversionUtils.fromCoreElement(coreElement);
        // A null conversion becomes an empty list, so callers never receive null. The cast is
        // unchecked only in its element type; a result that is not a List fails here with
        // ClassCastException.
        return legendInfos != null ? (List<LegendInfo>) legendInfos : Collections.<LegendInfo>emptyList();
      }
    };
  }
}
