// Engine stand-in for the natives of CoreDateTime: a date-time is a java.time.Instant behind the handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDateTime.class)
public class ShadowCoreDateTime {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeCreateFromMilliseconds(long milliseconds) {
    return Handles.put(java.time.Instant.ofEpochMilli(milliseconds));
  }

  @Implementation
  protected static long nativeGetMilliseconds(long handle) {
    return Handles.<java.time.Instant>get(handle).toEpochMilli();
  }
}
