// Engine stand-in for the natives of CoreLayerSceneProperties: a layer's scene properties are its SurfacePlacement value, in a one-element array.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLayerSceneProperties;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLayerSceneProperties.class)
public class ShadowCoreLayerSceneProperties {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetSurfacePlacement(long handle) {
    return Handles.<int[]>get(handle)[0];
  }

  @Implementation
  protected static void nativeSetSurfacePlacement(long handle, int surfacePlacement) {
    Handles.<int[]>get(handle)[0] = surfacePlacement;
  }
}
