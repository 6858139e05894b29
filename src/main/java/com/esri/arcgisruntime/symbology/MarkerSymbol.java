package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;

/**
 * Base class of the symbols that draw points.
 */
public abstract class MarkerSymbol extends Symbol {

  protected MarkerSymbol(CoreSymbol coreSymbol) {
    super(coreSymbol);
  }
}
