package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreRenderer;

/**
 * Base class of the renderers: how a layer draws its features.
 */
public abstract class Renderer {

  private final CoreRenderer mCoreRenderer;

  protected Renderer(CoreRenderer coreRenderer) {
    mCoreRenderer = coreRenderer;
  }

  public CoreRenderer getInternal() {
    return mCoreRenderer;
  }
}
