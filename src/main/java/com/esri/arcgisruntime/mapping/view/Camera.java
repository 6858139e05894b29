package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;

/**
 * The position and direction of the viewer of a scene: a location, and the heading, pitch and roll of the view from
 * it, in degrees.
 */
public final class Camera {

  private final CoreCamera mCoreCamera;

  /**
   * Creates a camera.
   *
   * @param location - where the camera is, with its height as z
   * @param heading  - heading in degrees clockwise from north
   * @param pitch    - pitch in degrees, 0 looking straight down
   * @param roll     - roll in degrees
   * @throws IllegalArgumentException if location is null
   */
  public Camera(Point location, double heading, double pitch, double roll) {
    ArgumentChecker.checkNotNull(location, "location");
    mCoreCamera = new CoreCamera(location.getInternal(), heading, pitch, roll);
  }

  private Camera(CoreCamera coreCamera) {
    mCoreCamera = coreCamera;
  }

  public static Camera createFromInternal(CoreCamera coreCamera) {
    return coreCamera != null ? new Camera(coreCamera) : null;
  }

  public Point getLocation() {
    return Point.createFromInternal(mCoreCamera.getLocation());
  }

  public double getHeading() {
    return mCoreCamera.getHeading();
  }

  public double getPitch() {
    return mCoreCamera.getPitch();
  }

  public double getRoll() {
    return mCoreCamera.getRoll();
  }

  public CoreCamera getInternal() {
    return mCoreCamera;
  }
}
