/*
 * Reports, for a set of offline-map parameters, whether any layer has an error and what each
 * layer's offline capability is. getLayerCapabilities walks the core array of capabilities, wraps
 * each one, and keys it by its converted layer.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreOfflineCapability;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapCapabilities;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What parameters let go offline: whether any layer cannot, and each layer's capability.
 */
public final class OfflineMapCapabilities {

  private final CoreOfflineMapCapabilities mCoreOfflineMapCapabilities;

  private OfflineMapCapabilities(CoreOfflineMapCapabilities coreOfflineMapCapabilities) {
    mCoreOfflineMapCapabilities = coreOfflineMapCapabilities;
  }

  public static OfflineMapCapabilities createFromInternal(CoreOfflineMapCapabilities coreOfflineMapCapabilities) {
    return coreOfflineMapCapabilities != null ? new OfflineMapCapabilities(coreOfflineMapCapabilities) : null;
  }

  public boolean hasErrors() {
    // Asked of the core on each call; nothing is cached.
    return mCoreOfflineMapCapabilities.hasErrors();
  }

  public Map<Layer, OfflineCapability> getLayerCapabilities() {
    // LinkedHashMap keeps the order of the core array; if two entries convert to equal layers, the
    // later entry replaces the earlier one.
    Map<Layer, OfflineCapability> capabilities = new LinkedHashMap<>();
    CoreArray array = mCoreOfflineMapCapabilities.getLayerCapabilities();
    // The index is a long to match the size and element methods of the core array.
    for (long i = 0; i < array.getSize(); i++) {
      CoreOfflineCapability capability = array.getElement(i).getOfflineCapability();
      capabilities.put(ConversionUtils.toLayer(capability.getLayer()), new OfflineCapability(capability));
    }
    // A new map is built on each call and given to callers as read-only.
    return Collections.unmodifiableMap(capabilities);
  }
}
