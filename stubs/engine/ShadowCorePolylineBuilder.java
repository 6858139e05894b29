// Engine stand-in for the natives of CorePolylineBuilder: making a polyline builder.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePolylineBuilder;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePolylineBuilder.class)
public class ShadowCorePolylineBuilder {

  @Implementation
  protected static long nativeCreateWithSpatialReference(long spatialReference) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POLYLINE, Handles.<SR>get(spatialReference));
  }

  @Implementation
  protected static long nativeCreateFromPolyline(long polyline) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.POLYLINE, Handles.<Shape>get(polyline));
  }
}
