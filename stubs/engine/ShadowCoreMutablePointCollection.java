// Engine stand-in for the natives of CoreMutablePointCollection: an editable GeometryModel.Points
// whose points are kept in the collection's spatial reference.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMutablePointCollection;
import engine.GeometryModel.Multipoint;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMutablePointCollection.class)
public class ShadowCoreMutablePointCollection {

  @Implementation
  protected static long nativeCreate(long spatialReference) {
    return Handles.put(new Points(Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeAddPoints(long handle, long points) {
    Points mine = Handles.get(handle);
    Object other = Handles.get(points);
    Points source = other instanceof Multipoint ? ((Multipoint) other).points : (Points) other;
    if (source != null) {
      for (Pt p : new ArrayList<>(source.points)) {
        mine.points.add(GeometryModel.reported(p, mine.sr));
      }
    }
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(Handles.<Points>get(handle).sr);
  }

  @Implementation
  protected static long nativeGetPoint(long handle, long index) {
    return Handles.put(Handles.<Points>get(handle).points.get((int) index));
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<Points>get(handle).points.size();
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    return Handles.<Points>get(handle).points.isEmpty();
  }

  @Implementation
  protected static void nativeSetPoint(long handle, long index, long point) {
    Points mine = Handles.get(handle);
    mine.points.set((int) index, GeometryModel.reported(Handles.<Pt>get(point), mine.sr));
  }

  @Implementation
  protected static long nativeAddPoint(long handle, long point) {
    Points mine = Handles.get(handle);
    return add(mine, mine.points.size(), GeometryModel.reported(Handles.<Pt>get(point), mine.sr));
  }

  @Implementation
  protected static long nativeAddPointXY(long handle, double x, double y) {
    Points mine = Handles.get(handle);
    return add(mine, mine.points.size(), Pt.xy(x, y, mine.sr));
  }

  @Implementation
  protected static long nativeAddPointXYZ(long handle, double x, double y, double z) {
    Points mine = Handles.get(handle);
    return add(mine, mine.points.size(), Pt.xyz(x, y, z, mine.sr));
  }

  @Implementation
  protected static void nativeInsertPoint(long handle, long index, long point) {
    Points mine = Handles.get(handle);
    add(mine, index, GeometryModel.reported(Handles.<Pt>get(point), mine.sr));
  }

  @Implementation
  protected static void nativeInsertPointXY(long handle, long index, double x, double y) {
    Points mine = Handles.get(handle);
    add(mine, index, Pt.xy(x, y, mine.sr));
  }

  @Implementation
  protected static void nativeInsertPointXYZ(long handle, long index, double x, double y, double z) {
    Points mine = Handles.get(handle);
    add(mine, index, Pt.xyz(x, y, z, mine.sr));
  }

  @Implementation
  protected static void nativeRemovePoint(long handle, long index) {
    Handles.<Points>get(handle).points.remove((int) index);
  }

  @Implementation
  protected static void nativeRemoveAll(long handle) {
    Handles.<Points>get(handle).points.clear();
  }

  @Implementation
  protected static long nativeIndexOf(long handle, long point) {
    Points mine = Handles.get(handle);
    Pt wanted = GeometryModel.reported(Handles.<Pt>get(point), mine.sr);
    List<Pt> points = mine.points;
    for (int i = 0; i < points.size(); i++) {
      if (points.get(i).same(wanted, 0)) {
        return i;
      }
    }
    return -1;
  }

  private static long add(Points points, long index, Pt point) {
    points.points.add((int) index, point);
    return index;
  }
}
