// Engine stand-in for the natives of CoreSegment: a segment reports its end points (in its own
// spatial reference when it has one) and whether it is closed.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSegment;
import engine.GeometryModel.Pt;
import engine.GeometryModel.Segment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSegment.class)
public class ShadowCoreSegment {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetEndPoint(long handle) {
    Segment segment = Handles.get(handle);
    return Handles.put(GeometryModel.reported(segment.end, segment.sr));
  }

  @Implementation
  protected static boolean nativeGetIsClosed(long handle) {
    Segment segment = Handles.get(handle);
    Pt start = segment.start, end = segment.end;
    return start != null && end != null && start.x == end.x && start.y == end.y && start.z == end.z;
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Segment segment = Handles.get(handle);
    return Handles.put(segment.sr);
  }

  @Implementation
  protected static long nativeGetStartPoint(long handle) {
    Segment segment = Handles.get(handle);
    return Handles.put(GeometryModel.reported(segment.start, segment.sr));
  }
}
