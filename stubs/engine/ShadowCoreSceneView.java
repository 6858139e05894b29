// Engine stand-in for the natives of CoreSceneView: a SceneViewModel behind its handle. Changes to the camera call
// the view back.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import engine.ShadowCoreCamera.Cam;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSceneView.class)
public class ShadowCoreSceneView {

  private static SceneViewModel view(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreate(int width, int height, float density, int usage) {
    return Handles.put(new SceneViewModel(width, height, density));
  }

  @Implementation
  protected static void nativeSetScene(long handle, long scene) {
    view(handle).setScene(Handles.get(scene));
    view(handle).changed();
  }

  @Implementation
  protected static long nativeGetAnalysisOverlays(long handle) {
    return Handles.put(view(handle).analysisOverlays);
  }

  @Implementation
  protected static long nativeGetAmbientLightColor(long handle) {
    return Handles.put(view(handle).ambientLightColor);
  }

  @Implementation
  protected static void nativeSetAmbientLightColor(long handle, long color) {
    view(handle).ambientLightColor = Handles.<Integer>get(color);
  }

  @Implementation
  protected static int nativeGetAtmosphereEffect(long handle) {
    return view(handle).atmosphereEffect;
  }

  @Implementation
  protected static void nativeSetAtmosphereEffect(long handle, int atmosphereEffect) {
    view(handle).atmosphereEffect = atmosphereEffect;
  }

  @Implementation
  protected static int nativeGetSunLighting(long handle) {
    return view(handle).sunLighting;
  }

  @Implementation
  protected static void nativeSetSunLighting(long handle, int lightingMode) {
    view(handle).sunLighting = lightingMode;
  }

  @Implementation
  protected static long nativeGetSunTime(long handle) {
    return view(handle).sunTime;
  }

  @Implementation
  protected static void nativeSetSunTime(long handle, long millis) {
    view(handle).sunTime = millis;
  }

  @Implementation
  protected static long nativeGetCurrentViewpointCamera(long handle) {
    synchronized (view(handle)) {
      return Handles.put(view(handle).camera);
    }
  }

  @Implementation
  protected static void nativeSetViewpointCamera(long handle, long camera) throws Exception {
    view(handle).setCamera(Handles.get(camera));
    view(handle).changed();
  }

  /**
   * Moves the camera in ten steps over the duration, turning the short way, then ends with true; another camera change
   * stops it there, with false.
   */
  @Implementation
  protected static long nativeSetViewpointCameraAsync(long handle, long camera, float durationSeconds) {
    SceneViewModel view = view(handle);
    Cam target = Handles.get(camera), start;
    Object flight = new Object();
    synchronized (view) {
      view.flight = flight;
      start = view.camera;
    }
    return ShadowCoreTask.start(() -> {
      Cam at = start;
      double turn = ((target.heading - start.heading) % 360 + 540) % 360 - 180;
      for (int step = 1; step <= 10 && durationSeconds > 0; step++) {
        double k = step / 10.0;
        at = view.fly(flight, at, new Cam(GeometryModel.Pt.xyz(
            start.location.x + k * (target.location.x - start.location.x),
            start.location.y + k * (target.location.y - start.location.y),
            start.location.z + k * (target.location.z - start.location.z), start.location.sr),
            ((start.heading + k * turn) % 360 + 360) % 360, start.pitch + k * (target.pitch - start.pitch),
            start.roll + k * (target.roll - start.roll)));
        if (at == null) {
          return false;
        }
        view.changed();
        // Each of the ten steps waits a tenth of the duration (2 s gives 200 ms a step), so the
        // camera jumps between ten poses instead of moving smoothly frame by frame as a real scene
        // view does.
        Thread.sleep((long) (durationSeconds * 100));
      }
      if (view.fly(flight, at, target) == null) {
        return false;
      }
      view.changed();
      return true;
    });
  }

  @Implementation
  protected static long nativeGetCameraController(long handle) {
    return Handles.put(view(handle).cameraController);
  }

  @Implementation
  protected static void nativeSetCameraController(long handle, long cameraController) {
    view(handle).cameraController = Handles.get(cameraController);
  }

  @Implementation
  protected static long nativeLocationToScreen(long handle, long point) {
    try {
      return Handles.put(view(handle).project(Handles.get(point)));
    } catch (ShadowCoreError.Failure e) {
      return 0;
    }
  }

  @Implementation
  protected static long nativeScreenToBaseSurface(long handle, double x, double y) {
    return Handles.put(view(handle).screenToBaseSurface(x, y));
  }

  @Implementation
  protected static long nativeScreenToLocation(long handle, double x, double y) {
    return ShadowCoreTask.start(() -> view(handle).screenToBaseSurface(x, y));
  }

  @Implementation
  protected static void nativeSetInteractionOrigin(long handle, double x, double y) {
    view(handle).setOrigin(x, y);
  }

  @Implementation
  protected static void nativePan(long handle, double x, double y) {
    view(handle).pan(x, y);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeRotateAndPitch(long handle, double deltaHeading, double deltaPitch) {
    view(handle).rotateAndPitch(deltaHeading, deltaPitch);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeZoomToOrigin(long handle, double factor) {
    view(handle).zoomToOrigin(factor);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeActivateFlick(long handle) {
    view(handle).flick();
    view(handle).changed();
  }

  @Implementation
  protected static void nativeSetTotalMemory(long handle, long bytes) {
    view(handle).totalMemory = bytes;
  }

  @Implementation
  protected static void nativeSetUsedMemory(long handle, long bytes) {
    view(handle).usedMemory = bytes;
  }

  @Implementation
  protected static void nativeSetTotalMemoryRequestCallback(long handle, Object obj) {
    view(handle).memoryTarget = obj;
  }

  @Implementation
  protected static void nativeSetUsedMemoryRequestCallback(long handle, Object obj) {
    view(handle).memoryTarget = obj;
  }
}
