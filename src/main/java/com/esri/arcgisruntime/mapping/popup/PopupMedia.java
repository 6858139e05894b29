/*
 * Wraps an engine popup medium, giving its kind as a Type and its source URL as a Value.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupMedia;

/**
 * A medium a popup shows: an image or a chart.
 */
public final class PopupMedia {

  /**
   * The kinds of media.
   */
  public enum Type {
    IMAGE,
    BAR_CHART,
    COLUMN_CHART,
    LINE_CHART,
    PIE_CHART
  }

  /**
   * Where a medium comes from.
   */
  public static final class Value {
    private final String mSourceUrl;

    Value(String sourceUrl) {
      mSourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
      return mSourceUrl;
    }
  }

  private final CorePopupMedia mCorePopupMedia;

  private PopupMedia(CorePopupMedia corePopupMedia) {
    mCorePopupMedia = corePopupMedia;
  }

  public static PopupMedia createFromInternal(CorePopupMedia corePopupMedia) {
    return corePopupMedia != null ? new PopupMedia(corePopupMedia) : null;
  }

  /**
   * Maps by ordinal, so the core's type constants must stay in the same order as the five here.
   */
  public Type getType() {
    return Type.values()[mCorePopupMedia.getType().ordinal()];
  }

  public Value getValue() {
    // A new Value each call, holding the URL read from the core at that moment.
    return new Value(mCorePopupMedia.getSourceUrl());
  }
}
