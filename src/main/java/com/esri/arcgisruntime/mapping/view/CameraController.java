package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreCameraController;

/**
 * What moves a SceneView's camera as the user interacts with it. A view starts with the engine's globe controller.
 */
public class CameraController {

  private final CoreCameraController mCoreCameraController;

  private CameraController(CoreCameraController coreCameraController) {
    mCoreCameraController = coreCameraController;
  }

  public static CameraController createFromInternal(CoreCameraController coreCameraController) {
    return coreCameraController != null ? new CameraController(coreCameraController) : null;
  }

  public CoreCameraController getInternal() {
    return mCoreCameraController;
  }
}
