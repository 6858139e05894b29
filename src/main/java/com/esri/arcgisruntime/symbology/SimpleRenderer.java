/*
 * A renderer that draws every feature with one symbol; the core renderer holds that symbol, and
 * this class keeps no copy of its own.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A renderer that draws every feature with one symbol.
 */
public final class SimpleRenderer extends Renderer {

  private final CoreSimpleRenderer mCoreSimpleRenderer;

  public SimpleRenderer(Symbol symbol) {
    // A null symbol passes null to the core instead of failing here.
    this(new CoreSimpleRenderer(symbol != null ? symbol.getInternal() : null));
  }

  private SimpleRenderer(CoreSimpleRenderer coreSimpleRenderer) {
    super(coreSimpleRenderer);
    mCoreSimpleRenderer = coreSimpleRenderer;
  }

  public static SimpleRenderer createFromInternal(CoreSimpleRenderer coreSimpleRenderer) {
    return coreSimpleRenderer != null ? new SimpleRenderer(coreSimpleRenderer) : null;
  }

  public Symbol getSymbol() {
    // Wraps whatever symbol the core returns through ConversionUtils on each call, rather than
    // returning a stored field.
    return ConversionUtils.symbolFromInternal(mCoreSimpleRenderer.getSymbol());
  }
}
