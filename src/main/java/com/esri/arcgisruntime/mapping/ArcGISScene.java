package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreScene;

/**
 * A scene: the content a SceneView shows on the globe.
 */
public class ArcGISScene {

  private final CoreScene mCoreScene = new CoreScene();

  /**
   * A new empty scene.
   */
  public ArcGISScene() {
  }

  public CoreScene getInternal() {
    return mCoreScene;
  }
}
