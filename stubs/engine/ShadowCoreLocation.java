// Engine stand-in for the natives of CoreLocation: a LocationModel.Loc.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocation;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocation.class)
public class ShadowCoreLocation {

  private static LocationModel.Loc location(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeCreate(long position, double horizontalAccuracy, double velocity, double course,
      boolean lastKnown) {
    return Handles.put(new LocationModel.Loc(Handles.get(position), horizontalAccuracy, velocity, course, lastKnown));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static double nativeGetCourse(long handle) {
    return location(handle).course;
  }

  @Implementation
  protected static double nativeGetHorizontalAccuracy(long handle) {
    return location(handle).accuracy;
  }

  @Implementation
  protected static boolean nativeGetLastKnown(long handle) {
    return location(handle).lastKnown;
  }

  @Implementation
  protected static long nativeGetPosition(long handle) {
    return Handles.put(location(handle).position);
  }

  @Implementation
  protected static double nativeGetVelocity(long handle) {
    return location(handle).velocity;
  }
}
