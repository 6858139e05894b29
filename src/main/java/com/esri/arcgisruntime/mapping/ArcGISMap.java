package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreMap;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreVectorList;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

/**
 * A map: the content a MapView shows.
 */
public class ArcGISMap {

  private final CoreMap mCoreMap;
  private Item mItem;
  private ListenableList<Layer> mOperationalLayers;

  /**
   * A new empty map; add layers to its operational layers.
   */
  public ArcGISMap() {
    this(CoreMap.create());
  }

  private ArcGISMap(CoreMap coreMap) {
    mCoreMap = coreMap;
  }

  /**
   * Wraps a core map; null gives null.
   */
  public static ArcGISMap createFromInternal(CoreMap coreMap) {
    return coreMap != null ? new ArcGISMap(coreMap) : null;
  }

  public CoreMap getInternal() {
    return mCoreMap;
  }

  /**
   * The layers the map shows, bottom first: a live list over the map's layers.
   */
  public synchronized ListenableList<Layer> getOperationalLayers() {
    if (mOperationalLayers == null) {
      mOperationalLayers = new CoreVectorList<>(mCoreMap.getOperationalLayers());
    }
    return mOperationalLayers;
  }

  /**
   * Gets the item the map was opened from (for a map of a mobile map package, a LocalItem), or null.
   */
  public Item getItem() {
    if (mItem == null) {
      mItem = ConversionUtils.toItem(mCoreMap.getItem());
    }
    return mItem;
  }
}
