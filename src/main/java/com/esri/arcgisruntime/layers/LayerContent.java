package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * Content of a map or scene that can be listed in a table of contents or a legend: a layer or one of its sublayers.
 */
public interface LayerContent {

  String getName();

  boolean canChangeVisibility();

  boolean isVisible();

  void setVisible(boolean visible);

  /**
   * @return whether the content is visible and the scale lies within its minimum and maximum scale
   */
  boolean isVisibleAtScale(double scale);

  boolean canShowInLegend();

  void setCanShowInLegend(boolean canShowInLegend);

  ListenableList<LayerContent> getSubLayerContents();

  ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();
}
