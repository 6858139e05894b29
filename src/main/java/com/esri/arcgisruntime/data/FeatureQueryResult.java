/*
 * Converts the engine result's features to Feature objects once, when built, and iterates over
 * that read-only list. Every pass therefore yields the same Feature objects, and removal through
 * the iterator throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The features a query found.
 */
public final class FeatureQueryResult implements Iterable<Feature> {

  private final List<Feature> mFeatures;

  private FeatureQueryResult(CoreFeatureQueryResult coreFeatureQueryResult) {
    mFeatures = Collections.unmodifiableList(ConversionUtils.<Feature>toList(coreFeatureQueryResult.getFeatures()));
  }

  public static FeatureQueryResult createFromInternal(CoreFeatureQueryResult coreFeatureQueryResult) {
    return coreFeatureQueryResult != null ? new FeatureQueryResult(coreFeatureQueryResult) : null;
  }

  @Override
  public Iterator<Feature> iterator() {
    return mFeatures.iterator();
  }
}
