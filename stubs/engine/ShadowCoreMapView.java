// Engine stand-in for the natives of CoreMapView: a MapViewModel behind its handle. Navigation natives give a task
// that makes the change and ends with whether the view got there; every change calls the view back.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMapView;
import engine.GeometryModel.Pt;
import java.util.concurrent.Callable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMapView.class)
public class ShadowCoreMapView {

  private static MapViewModel view(long handle) {
    return Handles.get(handle);
  }

  /** A task that navigates, then tells the view. */
  private static long navigate(MapViewModel view, Callable<Boolean> change) {
    view.cancelInitialViewpoint();
    return ShadowCoreTask.start(() -> {
      boolean done = change.call();
      view.changed();
      return done;
    });
  }

  @Implementation
  protected static long nativeCreate(int width, int height, float density, int usage) {
    return Handles.put(new MapViewModel(width, height, density));
  }

  @Implementation
  protected static double nativeGetMapScale(long handle) {
    synchronized (view(handle)) {
      return view(handle).scale;
    }
  }

  @Implementation
  protected static double nativeGetMapRotation(long handle) {
    synchronized (view(handle)) {
      return view(handle).rotation;
    }
  }

  @Implementation
  protected static double nativeGetUnitsPerDensityIndependentPixel(long handle) {
    return view(handle).unitsPerDip();
  }

  @Implementation
  protected static long nativeGetVisibleArea(long handle) {
    return Handles.put(view(handle).visibleArea());
  }

  @Implementation
  protected static int nativeGetWrapAroundMode(long handle) {
    synchronized (view(handle)) {
      return view(handle).wrapAroundMode;
    }
  }

  @Implementation
  protected static void nativeSetWrapAroundMode(long handle, int wrapAroundMode) {
    synchronized (view(handle)) {
      view(handle).wrapAroundMode = wrapAroundMode;
    }
    view(handle).requestDraw();
  }

  @Implementation
  protected static long nativeGetBackgroundGrid(long handle) {
    synchronized (view(handle)) {
      return Handles.put(view(handle).backgroundGrid);
    }
  }

  @Implementation
  protected static void nativeSetBackgroundGrid(long handle, long backgroundGrid) {
    synchronized (view(handle)) {
      view(handle).backgroundGrid = Handles.get(backgroundGrid);
    }
    view(handle).requestDraw();
  }

  @Implementation
  protected static void nativeSetGrid(long handle, long grid) {
    synchronized (view(handle)) {
      view(handle).grid = Handles.get(grid);
    }
    view(handle).requestDraw();
  }

  @Implementation
  protected static void nativeSetMap(long handle, long map) {
    view(handle).setMap(Handles.get(map));
  }

  @Implementation
  protected static boolean nativeGetIsMagnifierEnabled(long handle) {
    synchronized (view(handle)) {
      return view(handle).magnifierEnabled;
    }
  }

  @Implementation
  protected static void nativeSetMagnifierEnabled(long handle, boolean magnifierEnabled) {
    synchronized (view(handle)) {
      view(handle).magnifierEnabled = magnifierEnabled;
    }
  }

  @Implementation
  protected static void nativeSetMagnifierVisible(long handle, boolean magnifierVisible) {
    synchronized (view(handle)) {
      view(handle).magnifierVisible = magnifierVisible;
    }
  }

  @Implementation
  protected static void nativeSetMagnifierImages(long handle, long mask, long frame) {
    synchronized (view(handle)) {
      view(handle).magnifierMask = Handles.get(mask);
      view(handle).magnifierFrame = Handles.get(frame);
    }
  }

  @Implementation
  protected static boolean nativeGetIsViewInsetsValid(long handle) {
    return view(handle).insetsValid();
  }

  /** A location display that pans the map pins the anchor. */
  @Implementation
  protected static boolean nativeGetIsUseLocationDisplayAnchor(long handle) {
    return view(handle).locationDisplay.autoPan != 0;
  }

  @Implementation
  protected static long nativeGetLocationDisplay(long handle) {
    return Handles.put(view(handle).locationDisplay);
  }

  /**
   * This stub ignores durationSeconds and curve. The public MapView instead animates to the
   * viewpoint over the given duration along the given curve.
   */
  @Implementation
  protected static long nativeSetViewpoint(long handle, long viewpoint, float durationSeconds, int curve) {
    ShadowCoreViewpoint.Viewpoint target = Handles.get(viewpoint);
    return navigate(view(handle), () -> view(handle).setViewpoint(target));
  }

  @Implementation
  protected static long nativeSetViewpointCenter(long handle, long center) {
    Pt point = Handles.get(center);
    return navigate(view(handle), () -> view(handle).setCenter(point, Double.NaN));
  }

  @Implementation
  protected static long nativeSetViewpointCenterAndScale(long handle, long center, double scale) {
    Pt point = Handles.get(center);
    return navigate(view(handle), () -> view(handle).setCenter(point, scale));
  }

  @Implementation
  protected static long nativeSetViewpointScale(long handle, double scale) {
    return navigate(view(handle), () -> view(handle).setScale(scale));
  }

  @Implementation
  protected static long nativeSetViewpointRotation(long handle, double angleDegrees) {
    return navigate(view(handle), () -> view(handle).setRotation(angleDegrees));
  }

  @Implementation
  protected static long nativeSetViewpointGeometry(long handle, long geometry, double padding) {
    GeometryModel.Shape shape = Handles.get(geometry);
    return navigate(view(handle), () -> view(handle).setGeometry(shape, padding));
  }

  @Implementation
  protected static long nativeScreenToLocation(long handle, double x, double y) {
    return Handles.put(view(handle).screenToLocation(x, y));
  }

  @Implementation
  protected static double[] nativeLocationToScreen(long handle, long point) {
    return view(handle).locationToScreen(Handles.get(point));
  }

  @Implementation
  protected static void nativeSetViewInsets(long handle, double left, double top, double right, double bottom) {
    synchronized (view(handle)) {
      view(handle).insets = new double[] {left, top, right, bottom};
    }
    view(handle).changed();
  }

  @Implementation
  protected static double[] nativeGetViewInsets(long handle) {
    synchronized (view(handle)) {
      return view(handle).insets.clone();
    }
  }

  @Implementation
  protected static void nativeDrag(long handle, double dx, double dy) {
    view(handle).drag(dx, dy);
    view(handle).locationDisplay.setAutoPan(0);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeFling(long handle, double vx, double vy) {
    view(handle).fling(vx, vy);
    view(handle).locationDisplay.setAutoPan(0);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeZoomToScale(long handle, double scale, double x, double y) {
    view(handle).zoomToScale(scale, x, y);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeRotate(long handle, double angle, double x, double y) {
    view(handle).rotate(angle, x, y);
    view(handle).changed();
  }

  @Implementation
  protected static void nativeSetAnchorPoint(long handle, double x, double y, boolean forced) {
    view(handle).setAnchorPoint(x, y, forced);
    view(handle).requestDraw();
  }

  @Implementation
  protected static void nativeStopAnimations(long handle) {
    view(handle).stopAnimations();
    view(handle).requestDraw();
  }
}
