// Engine stand-in for the natives of CoreLocationDataSource: a LocationModel.Source. Starting and stopping call its
// Java object's onStart and onStop; the source then reports its start result, stop, locations and headings, which
// reach the display it feeds.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocationDataSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocationDataSource.class)
public class ShadowCoreLocationDataSource {

  private static LocationModel.Source source(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new LocationModel.Source());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  /**
   * Both the start and stop callback setters write the same target field, so the object set last
   * receives both onStart and onStop. The engine keeps each callback on its own.
   */
  @Implementation
  protected static void nativeSetStartCallback(long handle, Object obj) {
    source(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetStopCallback(long handle, Object obj) {
    source(handle).target = obj;
  }

  @Implementation
  protected static void nativeStart(long handle) {
    LoadableModel.callBackQuietly(source(handle).target, "onStart");
  }

  @Implementation
  protected static void nativeStop(long handle) {
    LoadableModel.callBackQuietly(source(handle).target, "onStop");
  }

  @Implementation
  protected static boolean nativeGetStarted(long handle) {
    return source(handle).started;
  }

  @Implementation
  protected static Object nativeGetError(long handle) {
    return source(handle).error;
  }

  @Implementation
  protected static void nativeOnStartCompleted(long handle, Throwable error) {
    source(handle).startCompleted(error);
  }

  @Implementation
  protected static void nativeOnStopCompleted(long handle) {
    source(handle).stopCompleted();
  }

  @Implementation
  protected static void nativeUpdateLocation(long handle, long location) {
    LocationModel.Display display = source(handle).display;
    if (display != null && source(handle).started) {
      display.locate(Handles.get(location));
    }
  }

  @Implementation
  protected static void nativeUpdateHeading(long handle, double heading) {
    LocationModel.Display display = source(handle).display;
    if (display != null) {
      display.head(heading);
    }
  }
}
