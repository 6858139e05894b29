// Engine stand-in for the natives of CoreMutablePart: an editable GeometryModel.Points in the
// part's spatial reference, where segment k joins points k and k+1 (segments are
// GeometryModel.Segment).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMutablePart;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.GeometryModel.Segment;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMutablePart.class)
public class ShadowCoreMutablePart {

  @Implementation
  protected static long nativeCreate(long spatialReference) {
    return Handles.put(new Points(Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(Handles.<Points>get(handle).sr);
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    return Handles.<Points>get(handle).points.isEmpty();
  }

  @Implementation
  protected static long nativeGetSegment(long handle, long index) {
    return Handles.put(Handles.<Points>get(handle).segment(index));
  }

  @Implementation
  protected static long nativeGetSegmentCount(long handle) {
    return Handles.<Points>get(handle).segmentCount();
  }

  @Implementation
  protected static long nativeGetPointCount(long handle) {
    return Handles.<Points>get(handle).points.size();
  }

  @Implementation
  protected static long nativeGetStartPoint(long handle) {
    List<Pt> points = Handles.<Points>get(handle).points;
    return points.isEmpty() ? 0 : Handles.put(points.get(0));
  }

  @Implementation
  protected static long nativeGetEndPoint(long handle) {
    List<Pt> points = Handles.<Points>get(handle).points;
    return points.isEmpty() ? 0 : Handles.put(points.get(points.size() - 1));
  }

  @Implementation
  protected static long nativeGetPoint(long handle, long index) {
    return Handles.put(Handles.<Points>get(handle).points.get((int) index));
  }

  @Implementation
  protected static long nativeGetSegmentIndexFromStartPointIndex(long handle, long startPointIndex) {
    return startPointIndex < Handles.<Points>get(handle).segmentCount() ? startPointIndex : -1;
  }

  @Implementation
  protected static long nativeGetSegmentIndexFromEndPointIndex(long handle, long endPointIndex) {
    return endPointIndex - 1;
  }

  @Implementation
  protected static long nativeGetStartPointIndexFromSegmentIndex(long handle, long segmentIndex) {
    return segmentIndex;
  }

  @Implementation
  protected static long nativeGetEndPointIndexFromSegmentIndex(long handle, long segmentIndex) {
    return segmentIndex + 1;
  }

  /** An empty part takes the segment's start and end; otherwise the end is appended. */
  @Implementation
  protected static void nativeAddSegment(long handle, long segment) {
    Points part = Handles.get(handle);
    Segment s = Handles.get(segment);
    if (part.points.isEmpty()) {
      part.points.add(GeometryModel.reported(s.start, part.sr));
    }
    part.points.add(GeometryModel.reported(s.end, part.sr));
  }

  /** Point k becomes the segment's start and its end is inserted after it. */
  @Implementation
  protected static void nativeInsertSegment(long handle, long index, long segment) {
    Points part = Handles.get(handle);
    Segment s = Handles.get(segment);
    if (part.points.isEmpty()) {
      nativeAddSegment(handle, segment);
      return;
    }
    part.points.set((int) index, GeometryModel.reported(s.start, part.sr));
    part.points.add((int) index + 1, GeometryModel.reported(s.end, part.sr));
  }

  @Implementation
  protected static void nativeSetSegment(long handle, long index, long segment) {
    Points part = Handles.get(handle);
    Segment s = Handles.get(segment);
    part.points.set((int) index, GeometryModel.reported(s.start, part.sr));
    part.points.set((int) index + 1, GeometryModel.reported(s.end, part.sr));
  }

  /** The first segment drops its start point, any other its end point; a lone segment drops both. */
  @Implementation
  protected static void nativeRemoveSegment(long handle, long index) {
    List<Pt> points = Handles.<Points>get(handle).points;
    if (points.size() <= 2) {
      points.clear();
    } else {
      points.remove(index == 0 ? 0 : (int) index + 1);
    }
  }

  @Implementation
  protected static void nativeAddPoint(long handle, long point) {
    Points part = Handles.get(handle);
    part.points.add(GeometryModel.reported(Handles.<Pt>get(point), part.sr));
  }

  @Implementation
  protected static void nativeAddPointXY(long handle, double x, double y) {
    Points part = Handles.get(handle);
    part.points.add(Pt.xy(x, y, part.sr));
  }

  @Implementation
  protected static void nativeAddPointXYZ(long handle, double x, double y, double z) {
    Points part = Handles.get(handle);
    part.points.add(Pt.xyz(x, y, z, part.sr));
  }

  @Implementation
  protected static void nativeInsertPoint(long handle, long index, long point) {
    Points part = Handles.get(handle);
    part.points.add((int) index, GeometryModel.reported(Handles.<Pt>get(point), part.sr));
  }

  @Implementation
  protected static void nativeInsertPointXY(long handle, long index, double x, double y) {
    Points part = Handles.get(handle);
    part.points.add((int) index, Pt.xy(x, y, part.sr));
  }

  @Implementation
  protected static void nativeInsertPointXYZ(long handle, long index, double x, double y, double z) {
    Points part = Handles.get(handle);
    part.points.add((int) index, Pt.xyz(x, y, z, part.sr));
  }

  @Implementation
  protected static void nativeSetPoint(long handle, long index, long point) {
    Points part = Handles.get(handle);
    part.points.set((int) index, GeometryModel.reported(Handles.<Pt>get(point), part.sr));
  }

  @Implementation
  protected static void nativeRemovePoint(long handle, long index) {
    Handles.<Points>get(handle).points.remove((int) index);
  }

  @Implementation
  protected static void nativeRemoveAll(long handle) {
    Handles.<Points>get(handle).points.clear();
  }
}
