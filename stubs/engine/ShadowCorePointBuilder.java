// Engine stand-in for the natives of CorePointBuilder: the builder holds one point, replaced on every edit.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePointBuilder;
import engine.GeometryModel.Builder;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePointBuilder.class)
public class ShadowCorePointBuilder {

  @Implementation
  protected static long nativeCreateWithSpatialReference(long spatialReference) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POINT, Handles.<GeometryModel.SR>get(spatialReference));
  }

  @Implementation
  protected static long nativeCreateFromPoint(long point) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POINT, Handles.<Pt>get(point));
  }

  @Implementation
  protected static double nativeGetM(long handle) {
    return Handles.<Builder>get(handle).point.m;
  }

  @Implementation
  protected static void nativeSetM(long handle, double m) {
    Builder b = Handles.get(handle);
    Pt p = b.point;
    b.point = new Pt(p.x, p.y, p.z, m, p.hasZ, true, b.sr);
  }

  @Implementation
  protected static double nativeGetX(long handle) {
    return Handles.<Builder>get(handle).point.x;
  }

  @Implementation
  protected static void nativeSetX(long handle, double x) {
    Builder b = Handles.get(handle);
    Pt p = b.point;
    b.point = new Pt(x, p.y, p.z, p.m, p.hasZ, p.hasM, b.sr);
  }

  @Implementation
  protected static double nativeGetY(long handle) {
    return Handles.<Builder>get(handle).point.y;
  }

  @Implementation
  protected static void nativeSetY(long handle, double y) {
    Builder b = Handles.get(handle);
    Pt p = b.point;
    b.point = new Pt(p.x, y, p.z, p.m, p.hasZ, p.hasM, b.sr);
  }

  @Implementation
  protected static double nativeGetZ(long handle) {
    return Handles.<Builder>get(handle).point.z;
  }

  @Implementation
  protected static void nativeSetZ(long handle, double z) {
    Builder b = Handles.get(handle);
    Pt p = b.point;
    b.point = new Pt(p.x, p.y, z, p.m, true, p.hasM, b.sr);
  }

  @Implementation
  protected static void nativeSetXY(long handle, double x, double y) {
    Builder b = Handles.get(handle);
    Pt p = b.point;
    b.point = new Pt(x, y, p.z, p.m, p.hasZ, p.hasM, b.sr);
  }
}
