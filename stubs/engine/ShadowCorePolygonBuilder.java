// Engine stand-in for the natives of CorePolygonBuilder: making a polygon builder, and the boundary
// of the polygon being built.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePolygonBuilder;
import engine.GeometryModel.Multipart;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePolygonBuilder.class)
public class ShadowCorePolygonBuilder {

  @Implementation
  protected static long nativeCreateWithSpatialReference(long spatialReference) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POLYGON, Handles.<SR>get(spatialReference));
  }

  @Implementation
  protected static long nativeCreateFromPolygon(long polygon) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POLYGON, Handles.<Shape>get(polygon));
  }

  @Implementation
  protected static long nativeGetBoundary(long handle) {
    Multipart polygon = (Multipart) ShadowCoreGeometryBuilder.snapshot(Handles.get(handle));
    return Handles.put(polygon.boundary());
  }
}
