// Engine stand-in for the natives of CoreScene: an empty scene on the WGS84 globe.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreScene;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreScene.class)
public class ShadowCoreScene {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new Object());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
