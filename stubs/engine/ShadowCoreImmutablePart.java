// Engine stand-in for the natives of CoreImmutablePart: a read-only view of one part (a point list)
// of a built polyline or polygon. Segment k joins points k and k + 1, and a polygon's ring has a
// last segment back to point 0; only line segments exist.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePart;
import engine.GeometryModel.Points;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImmutablePart.class)
public class ShadowCoreImmutablePart {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  /**
   * Fixed at false in this stub, so no part ever reports curves, unlike ArcGIS Runtime, where a
   * part can hold curve segments such as elliptic arcs and cubic Bézier segments and then reports
   * true.
   */
  @Implementation
  protected static boolean nativeGetHasCurves(long handle) {
    return false;
  }

  @Implementation
  protected static long nativeGetEndPointIndexFromSegmentIndex(long handle, long segmentIndex) {
    return Handles.<Points>get(handle).endPointIndex(segmentIndex);
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    Points part = Handles.get(handle);
    return part.points.isEmpty();
  }

  @Implementation
  protected static long nativeGetPoint(long handle, long pointIndex) {
    Points part = Handles.get(handle);
    return Handles.put(GeometryModel.reported(part.points.get((int) pointIndex), part.sr));
  }

  @Implementation
  protected static long nativeGetPointCount(long handle) {
    Points part = Handles.get(handle);
    return part.points.size();
  }

  @Implementation
  protected static long nativeGetSegment(long handle, long segmentIndex) {
    Points part = Handles.get(handle);
    return Handles.put(part.segment(segmentIndex));
  }

  @Implementation
  protected static long nativeGetSegmentCount(long handle) {
    Points part = Handles.get(handle);
    return part.segmentCount();
  }

  @Implementation
  protected static long nativeGetSegmentIndexFromEndPointIndex(long handle, long endPointIndex) {
    Points part = Handles.get(handle);
    if (part.closed && endPointIndex == 0 && part.segmentCount() > 0) {
      return part.segmentCount() - 1;
    }
    return endPointIndex > 0 && endPointIndex <= part.segmentCount() ? endPointIndex - 1 : -1;
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Points part = Handles.get(handle);
    return Handles.put(part.sr);
  }

  @Implementation
  protected static long nativeGetSegmentIndexFromStartPointIndex(long handle, long startPointIndex) {
    Points part = Handles.get(handle);
    return startPointIndex >= 0 && startPointIndex < part.segmentCount() ? startPointIndex : -1;
  }

  @Implementation
  protected static long nativeGetStartPointIndexFromSegmentIndex(long handle, long segmentIndex) {
    return segmentIndex;
  }
}
