// Engine stand-in for the natives of CoreMultipartBuilder: the builder's own part list, handed out
// live, and adding points to its last part.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMultipartBuilder;
import engine.GeometryModel.Builder;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMultipartBuilder.class)
public class ShadowCoreMultipartBuilder {

  @Implementation
  protected static long nativeGetParts(long handle) {
    return Handles.put(Handles.<Builder>get(handle).parts);
  }

  @Implementation
  protected static void nativeAddPointXY(long handle, double x, double y) {
    Points part = lastPart(Handles.get(handle));
    part.points.add(Pt.xy(x, y, part.sr));
  }

  @Implementation
  protected static void nativeAddPointXYZ(long handle, double x, double y, double z) {
    Points part = lastPart(Handles.get(handle));
    part.points.add(Pt.xyz(x, y, z, part.sr));
  }

  @Implementation
  protected static void nativeAddPoint(long handle, long point) {
    Points part = lastPart(Handles.get(handle));
    part.points.add(GeometryModel.reported(Handles.<Pt>get(point), part.sr));
  }

  /** The last part, made in the builder's spatial reference if there is none. */
  private static Points lastPart(Builder builder) {
    if (builder.parts.parts.isEmpty()) {
      builder.parts.parts.add(new Points(builder.sr));
    }
    return builder.parts.parts.get(builder.parts.parts.size() - 1);
  }
}
