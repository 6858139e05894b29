// Engine stand-in for the natives of CoreMultipoint: a built multipoint hands out its points.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import engine.GeometryModel.Multipoint;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMultipoint.class)
public class ShadowCoreMultipoint {

  @Implementation
  protected static long nativeGetPoints(long handle) {
    Multipoint multipoint = Handles.get(handle);
    return Handles.put(multipoint.points);
  }
}
