/*
 * Builds a simple marker symbol from a style, an int colour and a size, or wraps an existing core
 * one. Its getters read back from the core object through ConversionUtils, so they report what the
 * core holds.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A marker symbol of a simple shape, colour (ARGB) and size (DIPs).
 */
public final class SimpleMarkerSymbol extends MarkerSymbol {

  /**
   * The shapes of a simple marker.
   */
  public enum Style {
    CIRCLE,
    CROSS,
    DIAMOND,
    SQUARE,
    TRIANGLE,
    X
  }

  /**
   * The same object the base class holds as its core symbol, kept here with its concrete type so
   * the getters need no cast.
   */
  private final CoreSimpleMarkerSymbol mCoreSimpleMarkerSymbol;

  public SimpleMarkerSymbol(Style style, int color, float size) {
    // The colour int goes to CoreColor as given, and the style is mapped to the core's enum.
    this(new CoreSimpleMarkerSymbol(ConversionUtils.toCoreSimpleMarkerSymbolStyle(style), new CoreColor(color), size));
  }

  private SimpleMarkerSymbol(CoreSimpleMarkerSymbol coreSimpleMarkerSymbol) {
    super(coreSimpleMarkerSymbol);
    mCoreSimpleMarkerSymbol = coreSimpleMarkerSymbol;
  }

  /**
   * A null core object gives null.
   */
  public static SimpleMarkerSymbol createFromInternal(CoreSimpleMarkerSymbol coreSimpleMarkerSymbol) {
    return coreSimpleMarkerSymbol != null ? new SimpleMarkerSymbol(coreSimpleMarkerSymbol) : null;
  }

  public Style getStyle() {
    return ConversionUtils.toSimpleMarkerSymbolStyle(mCoreSimpleMarkerSymbol.getStyle());
  }

  public int getColor() {
    // Turns the core's colour back into an int.
    return ConversionUtils.toColor(mCoreSimpleMarkerSymbol.getColor());
  }

  public float getSize() {
    return mCoreSimpleMarkerSymbol.getSize();
  }
}
