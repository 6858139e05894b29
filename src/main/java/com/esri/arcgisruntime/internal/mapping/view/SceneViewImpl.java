/*
 * Connects a SceneView to its core scene view, forwarding each call and converting colours, enums,
 * times, cameras and points between the public types and the core's. The scene is stored here and
 * handed to the core, while the analysis overlays list and the camera controller are wrapped from
 * the core lazily, under this object's lock, and cached. Memory questions from the core go to the
 * registered request listeners, and their answers come back through setTotalMemory and
 * setUsedMemory. Screen-to-location has an asynchronous form that returns a future, while
 * screen-to-base-surface and location-to-screen answer at once.
 */
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.jni.TotalMemoryRequestListener;
import com.esri.arcgisruntime.internal.jni.UsedMemoryRequestListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreVectorList;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.view.AnalysisOverlay;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Calendar;

/**
 * A SceneView's behaviour over its core scene view. The scene, the analysis overlays list and the camera controller
 * are kept here; every other state is the core's. Screen points are {x, y} in pixels.
 */
public final class SceneViewImpl extends GeoViewImpl {

  private final CoreSceneView mCoreSceneView;
  private ArcGISScene mScene;
  /**
   * Created on first use by getAnalysisOverlays and kept for the life of this object.
   */
  private ListenableList<AnalysisOverlay> mAnalysisOverlays;
  private CameraController mCameraController;

  public SceneViewImpl(SceneView sceneView, CoreSceneView coreSceneView) {
    super(coreSceneView);
    mCoreSceneView = coreSceneView;
  }

  public void setTotalMemoryRequestListener(TotalMemoryRequestListener listener) {
    mCoreSceneView.setTotalMemoryRequestListener(listener);
  }

  public void setUsedMemoryRequestListener(UsedMemoryRequestListener listener) {
    mCoreSceneView.setUsedMemoryRequestListener(listener);
  }

  public void setTotalMemory(long bytes) {
    mCoreSceneView.setTotalMemory(bytes);
  }

  public void setUsedMemory(long bytes) {
    mCoreSceneView.setUsedMemory(bytes);
  }

  public synchronized ListenableList<AnalysisOverlay> getAnalysisOverlays() {
    // Under the lock, two threads racing on the first call get the same list; every later call
    // returns the cached wrapper over the core's vector.
    if (mAnalysisOverlays == null) {
      mAnalysisOverlays = new CoreVectorList<>(mCoreSceneView.getAnalysisOverlays());
    }
    return mAnalysisOverlays;
  }

  public ArcGISScene getScene() {
    return mScene;
  }

  public void setScene(ArcGISScene scene) {
    mScene = scene;
    mCoreSceneView.setScene(scene != null ? scene.getInternal() : null);
  }

  public int getAmbientLightColor() {
    // The core colour is returned as a packed ARGB int, the same form setAmbientLightColor takes.
    return mCoreSceneView.getAmbientLightColor().getARGB();
  }

  public void setAmbientLightColor(int ambientLightColor) {
    mCoreSceneView.setAmbientLightColor(ConversionUtils.toCoreColor(ambientLightColor));
  }

  public AtmosphereEffect getAtmosphereEffect() {
    return ConversionUtils.toAtmosphereEffect(mCoreSceneView.getAtmosphereEffect());
  }

  public void setAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
    mCoreSceneView.setAtmosphereEffect(ConversionUtils.toCoreAtmosphereEffect(atmosphereEffect));
  }

  public LightingMode getSunLighting() {
    return ConversionUtils.toLightingMode(mCoreSceneView.getSunLighting());
  }

  public void setSunLighting(LightingMode lightingMode) {
    mCoreSceneView.setSunLighting(ConversionUtils.toCoreLightingMode(lightingMode));
  }

  public Calendar getSunTime() {
    // A new Calendar in the default time zone is built on every call, so changing the returned one
    // does not move the view's sun time.
    Calendar sunTime = Calendar.getInstance();
    sunTime.setTimeInMillis(mCoreSceneView.getSunTime());
    return sunTime;
  }

  public void setSunTime(Calendar sunTime) {
    // Only the instant in milliseconds reaches the core; the Calendar's time zone is not passed
    // on.
    mCoreSceneView.setSunTime(sunTime.getTimeInMillis());
  }

  public Camera getCurrentViewpointCamera() {
    return Camera.createFromInternal(mCoreSceneView.getCurrentViewpointCamera());
  }

  public void setViewpointCamera(Camera camera) {
    mCoreSceneView.setViewpointCamera(camera.getInternal());
  }

  public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {
    // A duration of 0 moves the camera with no animation.
    return setViewpointCameraAsync(camera, 0);
  }

  public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera, float durationSeconds) {
    return done(mCoreSceneView.setViewpointCameraAsync(camera.getInternal(), durationSeconds));
  }

  public synchronized CameraController getCameraController() {
    // The first call wraps the core's own controller; later calls return that cached wrapper until
    // setCameraController replaces it.
    if (mCameraController == null) {
      mCameraController = CameraController.createFromInternal(mCoreSceneView.getCameraController());
    }
    return mCameraController;
  }

  public synchronized void setCameraController(CameraController cameraController) {
    mCameraController = cameraController;
    // Setting null clears both the cached wrapper and the core's controller; the next
    // getCameraController then wraps whatever controller the core reports.
    mCoreSceneView.setCameraController(cameraController != null ? cameraController.getInternal() : null);
  }

  public LocationToScreenResult locationToScreen(Point location) {
    return LocationToScreenResult.createFromInternal(mCoreSceneView.locationToScreen(location.getInternal()));
  }

  public Point screenToBaseSurface(double[] screenPoint) {
    return Point.createFromInternal(mCoreSceneView.screenToBaseSurface(screenPoint[0], screenPoint[1]));
  }

  public ListenableFuture<Point> screenToLocationAsync(double[] screenPoint) {
    // The core task is turned into a point future; the conversion runs when the task finishes.
    return new CoreTaskFuture<Point>(mCoreSceneView.screenToLocation(screenPoint[0], screenPoint[1])) {
      @Override
      protected Point convertResult(CoreElement coreElement) {
        // A missing result gives a null point instead of an exception; a present one is cast to
        // CorePoint, so the core's geometry must be a point.
        return coreElement != null ? Point.createFromInternal((CorePoint) coreElement.getGeometry()) : null;
      }
    };
  }

  public void setInteractionOrigin(double[] screenPoint) {
    mCoreSceneView.setInteractionOrigin(screenPoint[0], screenPoint[1]);
  }

  public void pan(double x, double y) {
    mCoreSceneView.pan(x, y);
  }

  public void rotateAndPitch(double deltaHeading, double deltaPitch) {
    mCoreSceneView.rotateAndPitch(deltaHeading, deltaPitch);
  }

  public void zoomToOrigin(double factor) {
    mCoreSceneView.zoomToOrigin(factor);
  }

  public void activateFlick() {
    mCoreSceneView.activateFlick();
  }
}
