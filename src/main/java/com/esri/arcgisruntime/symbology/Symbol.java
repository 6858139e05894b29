package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;

/**
 * Base class of the symbols that draw geometries and legend entries.
 */
public abstract class Symbol {

  protected final CoreSymbol mCoreSymbol;

  protected Symbol(CoreSymbol coreSymbol) {
    mCoreSymbol = coreSymbol;
  }

  public CoreSymbol getInternal() {
    return mCoreSymbol;
  }
}
