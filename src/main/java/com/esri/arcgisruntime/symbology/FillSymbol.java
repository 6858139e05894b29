package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;

/**
 * Base class of the symbols that fill areas.
 */
public abstract class FillSymbol extends Symbol {

  protected FillSymbol(CoreSymbol coreSymbol) {
    super(coreSymbol);
  }
}
