// Engine stand-in for the natives of CorePoint: a point keeps its coordinates and flags.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePoint;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePoint.class)
public class ShadowCorePoint {

  @Implementation
  protected static long nativeCreateWithXY(double x, double y, long spatialReference) {
    return Handles.put(Pt.xy(x, y, Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static long nativeCreateWithXYZ(double x, double y, double z, long spatialReference) {
    return Handles.put(Pt.xyz(x, y, z, Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static long nativeCreateWithXYM(double x, double y, double m, long spatialReference) {
    // A point made with an M but no Z keeps a Z of 0 here, so nativeGetZ gives 0 for it, unlike
    // the runtime, which gives NaN as the Z of a point without Z.
    return Handles.put(new Pt(x, y, 0, m, false, true, Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static long nativeCreateWithXYZM(double x, double y, double z, double m, long spatialReference) {
    return Handles.put(new Pt(x, y, z, m, true, true, Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static double nativeGetM(long handle) {
    return Handles.<Pt>get(handle).m;
  }

  @Implementation
  protected static double nativeGetX(long handle) {
    return Handles.<Pt>get(handle).x;
  }

  @Implementation
  protected static double nativeGetY(long handle) {
    return Handles.<Pt>get(handle).y;
  }

  @Implementation
  protected static double nativeGetZ(long handle) {
    return Handles.<Pt>get(handle).z;
  }
}
