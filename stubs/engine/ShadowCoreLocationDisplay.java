// Engine stand-in for the natives of CoreLocationDisplay: a LocationModel.Display, one per map view, with its
// settings, symbols, data source and callbacks.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocationDisplay.class)
public class ShadowCoreLocationDisplay {

  private static LocationModel.Display display(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeStart(long handle) {
    LocationModel.Source source = display(handle).source;
    if (source != null) {
      LoadableModel.callBackQuietly(source.target, "onStart");
    }
  }

  @Implementation
  protected static void nativeStop(long handle) {
    LocationModel.Source source = display(handle).source;
    if (source != null) {
      LoadableModel.callBackQuietly(source.target, "onStop");
    }
  }

  @Implementation
  protected static boolean nativeGetStarted(long handle) {
    LocationModel.Source source = display(handle).source;
    return source != null && source.started;
  }

  /**
   * The location, auto-pan and status callback setters all write one target field, so only the
   * object set last is kept. The engine holds each of these callbacks apart.
   */
  @Implementation
  protected static void nativeSetLocationChangedCallback(long handle, Object obj) {
    display(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetAutoPanModeChangedCallback(long handle, Object obj) {
    display(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetStatusChangedCallback(long handle, Object obj) {
    display(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetDataSource(long handle, long dataSource) {
    display(handle).setSource(Handles.get(dataSource));
  }

  @Implementation
  protected static int nativeGetAutoPanMode(long handle) {
    return display(handle).autoPan;
  }

  @Implementation
  protected static void nativeSetAutoPanMode(long handle, int autoPanMode) {
    display(handle).setAutoPan(autoPanMode);
  }

  @Implementation
  protected static long nativeGetLocation(long handle) {
    return Handles.put(display(handle).location);
  }

  @Implementation
  protected static long nativeGetMapLocation(long handle) {
    return Handles.put(display(handle).mapLocation);
  }

  @Implementation
  protected static double nativeGetHeading(long handle) {
    return display(handle).heading;
  }

  @Implementation
  protected static double nativeGetInitialZoomScale(long handle) {
    return display(handle).initialZoomScale;
  }

  @Implementation
  protected static void nativeSetInitialZoomScale(long handle, double initialZoomScale) {
    display(handle).initialZoomScale = initialZoomScale;
  }

  @Implementation
  protected static float nativeGetNavigationPointHeightFactor(long handle) {
    return display(handle).navigationPointHeightFactor;
  }

  @Implementation
  protected static void nativeSetNavigationPointHeightFactor(long handle, float navigationPointHeightFactor) {
    display(handle).navigationPointHeightFactor = navigationPointHeightFactor;
  }

  @Implementation
  protected static float nativeGetWanderExtentFactor(long handle) {
    return display(handle).wanderExtentFactor;
  }

  @Implementation
  protected static void nativeSetWanderExtentFactor(long handle, float wanderExtentFactor) {
    display(handle).wanderExtentFactor = wanderExtentFactor;
  }

  @Implementation
  protected static boolean nativeGetUseCourseSymbolOnMovement(long handle) {
    return display(handle).useCourseSymbol;
  }

  @Implementation
  protected static void nativeSetUseCourseSymbolOnMovement(long handle, boolean useCourseSymbolOnMovement) {
    display(handle).useCourseSymbol = useCourseSymbolOnMovement;
  }

  @Implementation
  protected static float nativeGetOpacity(long handle) {
    return display(handle).opacity;
  }

  @Implementation
  protected static void nativeSetOpacity(long handle, float opacity) {
    display(handle).opacity = opacity;
  }

  @Implementation
  protected static boolean nativeGetShowAccuracy(long handle) {
    return display(handle).showAccuracy;
  }

  @Implementation
  protected static void nativeSetShowAccuracy(long handle, boolean showAccuracy) {
    display(handle).showAccuracy = showAccuracy;
  }

  @Implementation
  protected static boolean nativeGetShowPingAnimation(long handle) {
    return display(handle).showPingAnimation;
  }

  @Implementation
  protected static void nativeSetShowPingAnimation(long handle, boolean showPingAnimation) {
    display(handle).showPingAnimation = showPingAnimation;
  }

  @Implementation
  protected static boolean nativeGetShowLocation(long handle) {
    return display(handle).showLocation;
  }

  @Implementation
  protected static void nativeSetShowLocation(long handle, boolean showLocation) {
    display(handle).showLocation = showLocation;
  }

  @Implementation
  protected static long nativeGetAccuracySymbol(long handle) {
    return Handles.put(display(handle).symbols.get("Accuracy"));
  }

  @Implementation
  protected static void nativeSetAccuracySymbol(long handle, long symbol) {
    display(handle).symbols.put("Accuracy", Handles.get(symbol));
  }

  @Implementation
  protected static long nativeGetAcquiringSymbol(long handle) {
    return Handles.put(display(handle).symbols.get("Acquiring"));
  }

  @Implementation
  protected static void nativeSetAcquiringSymbol(long handle, long symbol) {
    display(handle).symbols.put("Acquiring", Handles.get(symbol));
  }

  @Implementation
  protected static long nativeGetDefaultSymbol(long handle) {
    return Handles.put(display(handle).symbols.get("Default"));
  }

  @Implementation
  protected static void nativeSetDefaultSymbol(long handle, long symbol) {
    display(handle).symbols.put("Default", Handles.get(symbol));
  }

  @Implementation
  protected static long nativeGetPingAnimationSymbol(long handle) {
    return Handles.put(display(handle).symbols.get("PingAnimation"));
  }

  @Implementation
  protected static void nativeSetPingAnimationSymbol(long handle, long symbol) {
    display(handle).symbols.put("PingAnimation", Handles.get(symbol));
  }

  @Implementation
  protected static long nativeGetCourseSymbol(long handle) {
    return Handles.put(display(handle).symbols.get("Course"));
  }

  @Implementation
  protected static void nativeSetCourseSymbol(long handle, long symbol) {
    display(handle).symbols.put("Course", Handles.get(symbol));
  }

  @Implementation
  protected static long nativeGetHeadingSymbol(long handle) {
    return Handles.put(display(handle).symbols.get("Heading"));
  }

  @Implementation
  protected static void nativeSetHeadingSymbol(long handle, long symbol) {
    display(handle).symbols.put("Heading", Handles.get(symbol));
  }
}
