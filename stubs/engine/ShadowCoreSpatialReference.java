// Engine stand-in for the natives of CoreSpatialReference: a spatial reference is its wkid.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import engine.GeometryModel.SR;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSpatialReference.class)
public class ShadowCoreSpatialReference {

  @Implementation
  protected static long nativeCreateWithWKID(int wkid) {
    return Handles.put(new SR(wkid));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetWKID(long handle) {
    SR sr = Handles.get(handle);
    return sr.wkid;
  }
}
