package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreUniqueValueRenderer;

/**
 * A renderer that draws the features with a symbol for each value of a field.
 */
public final class UniqueValueRenderer extends Renderer {

  private UniqueValueRenderer(CoreUniqueValueRenderer coreUniqueValueRenderer) {
    super(coreUniqueValueRenderer);
  }

  public static UniqueValueRenderer createFromInternal(CoreUniqueValueRenderer coreUniqueValueRenderer) {
    return coreUniqueValueRenderer != null ? new UniqueValueRenderer(coreUniqueValueRenderer) : null;
  }
}
