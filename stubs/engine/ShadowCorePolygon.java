// Engine stand-in for the natives of CorePolygon: the boundary of a polygon as a new polyline.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePolygon;
import engine.GeometryModel.Multipart;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePolygon.class)
public class ShadowCorePolygon {

  @Implementation
  protected static long nativeGetBoundary(long handle) {
    Multipart polygon = Handles.get(handle);
    return Handles.put(polygon.boundary());
  }
}
