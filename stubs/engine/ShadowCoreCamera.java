// Engine stand-in for the natives of CoreCamera: a camera keeps its location and its heading, pitch and roll.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreCamera;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreCamera.class)
public class ShadowCoreCamera {

  /** An immutable camera. */
  public static final class Cam {
    public final Pt location;
    public final double heading, pitch, roll;

    public Cam(Pt location, double heading, double pitch, double roll) {
      this.location = location;
      this.heading = heading;
      this.pitch = pitch;
      this.roll = roll;
    }
  }

  @Implementation
  protected static long nativeCreate(long location, double heading, double pitch, double roll) {
    return Handles.put(new Cam(Handles.<Pt>get(location), heading, pitch, roll));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetLocation(long handle) {
    return Handles.put(Handles.<Cam>get(handle).location);
  }

  @Implementation
  protected static double nativeGetHeading(long handle) {
    return Handles.<Cam>get(handle).heading;
  }

  @Implementation
  protected static double nativeGetPitch(long handle) {
    return Handles.<Cam>get(handle).pitch;
  }

  @Implementation
  protected static double nativeGetRoll(long handle) {
    return Handles.<Cam>get(handle).roll;
  }
}
