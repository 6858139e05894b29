// Engine stand-in for the natives of CoreLineSegment: makes a line segment from coordinates, from
// two points (the spatial reference is the given one, else the start point's), or from a start
// point, an angle and a length.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLineSegment;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.GeometryModel.Segment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLineSegment.class)
public class ShadowCoreLineSegment {

  @Implementation
  protected static long nativeCreateWithXY(double startX, double startY, double endX, double endY,
      long spatialReference) {
    SR sr = Handles.get(spatialReference);
    return Handles.put(new Segment(Pt.xy(startX, startY, sr), Pt.xy(endX, endY, sr), sr));
  }

  @Implementation
  protected static long nativeCreateWithXYZ(double startX, double startY, double startZ, double endX, double endY,
      double endZ, long spatialReference) {
    SR sr = Handles.get(spatialReference);
    return Handles.put(new Segment(Pt.xyz(startX, startY, startZ, sr), Pt.xyz(endX, endY, endZ, sr), sr));
  }

  @Implementation
  protected static long nativeCreateWithPoints(long startPoint, long endPoint, long spatialReference) {
    Pt start = Handles.get(startPoint);
    Pt end = Handles.get(endPoint);
    SR sr = Handles.get(spatialReference);
    if (sr == null && start != null) {
      sr = start.sr;
    }
    return Handles.put(new Segment(GeometryModel.reported(start, sr), GeometryModel.reported(end, sr), sr));
  }

  @Implementation
  protected static long nativeCreateLineAtAngleFromStartPoint(long startPoint, double angleRadians, double length) {
    Pt start = Handles.get(startPoint);
    Pt end = new Pt(start.x + length * Math.cos(angleRadians), start.y + length * Math.sin(angleRadians), start.z,
        Double.NaN, start.hasZ, false, start.sr);
    return Handles.put(new Segment(start, end, start.sr));
  }
}
