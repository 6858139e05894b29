// Engine stand-in for the natives of CoreGeoView: the size, pause, drawing and callbacks of a view's model (a
// MapViewModel for a map view, a SceneViewModel for a scene view).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGeoView.class)
public class ShadowCoreGeoView {

  private static MapViewModel view(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeDestroyCallback(long handle, long callbackHandle) {
    view(handle).removeCallback(callbackHandle);
  }

  @Implementation
  protected static long nativeSetDrawRequestedCallback(long handle, Object obj) {
    return view(handle).setDrawTarget(obj);
  }

  @Implementation
  protected static long nativeSetViewpointChangedCallback(long handle, Object obj) {
    return view(handle).setViewpointTarget(obj);
  }

  /**
   * The device handle goes unused in this stub, whereas the engine draws the view into the
   * graphics device it is given.
   */
  @Implementation
  protected static void nativeDraw(long handle, long device) {
    view(handle).draw();
  }

  @Implementation
  protected static void nativeResize(long handle, int width, int height) {
    view(handle).resize(width, height);
  }

  @Implementation
  protected static void nativePause(long handle, long device) {
    MapViewModel view = view(handle);
    synchronized (view) {
      view.paused = true;
    }
  }

  @Implementation
  protected static void nativeResume(long handle, long device) {
    MapViewModel view = view(handle);
    synchronized (view) {
      view.paused = false;
    }
  }

  @Implementation
  protected static boolean nativeGetIsPaused(long handle) {
    MapViewModel view = view(handle);
    synchronized (view) {
      return view.paused;
    }
  }

  @Implementation
  protected static void nativeSetInteracting(long handle, boolean interacting) {
    MapViewModel view = view(handle);
    synchronized (view) {
      view.interacting = interacting;
    }
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    MapViewModel view = view(handle);
    synchronized (view) {
      return Handles.put(view.sr);
    }
  }

  @Implementation
  protected static void nativeZoomInAnimated(long handle, double x, double y) {
    MapViewModel view = view(handle);
    view.zoomAnimated(2, x, y);
    view.changed();
  }

  @Implementation
  protected static void nativeZoomOutAnimated(long handle, double x, double y) {
    MapViewModel view = view(handle);
    view.zoomAnimated(0.5, x, y);
    view.changed();
  }
}
