package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreMap;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A map: the content a MapView shows.
 */
public class ArcGISMap {

  private final CoreMap mCoreMap;
  private Item mItem;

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
   * Gets the item the map was opened from (for a map of a mobile map package, a LocalItem), or null.
   */
  public Item getItem() {
    if (mItem == null) {
      mItem = ConversionUtils.toItem(mCoreMap.getItem());
    }
    return mItem;
  }
}
