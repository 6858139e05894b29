// Engine stand-in for the natives of CoreImmutablePointCollection: a read-only view of the points
// of a built multipoint. indexOf compares coordinate values, since callers pass new points.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePointCollection;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImmutablePointCollection.class)
public class ShadowCoreImmutablePointCollection {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeIndexOf(long handle, long point) {
    Points points = Handles.get(handle);
    Pt wanted = GeometryModel.reported(Handles.<Pt>get(point), points.sr);
    for (int i = 0; wanted != null && i < points.points.size(); i++) {
      if (GeometryModel.reported(points.points.get(i), points.sr).same(wanted, 0)) {
        return i;
      }
    }
    return -1;
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    Points points = Handles.get(handle);
    return points.points.isEmpty();
  }

  @Implementation
  protected static long nativeGetPoint(long handle, long index) {
    Points points = Handles.get(handle);
    return Handles.put(GeometryModel.reported(points.points.get((int) index), points.sr));
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    Points points = Handles.get(handle);
    return points.points.size();
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Points points = Handles.get(handle);
    return Handles.put(points.sr);
  }
}
