// Engine stand-in for the natives of CoreMultipointBuilder: the builder's own point list, handed out live.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMultipointBuilder;
import engine.GeometryModel.Builder;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMultipointBuilder.class)
public class ShadowCoreMultipointBuilder {

  @Implementation
  protected static long nativeCreateWithSpatialReference(long spatialReference) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.MULTIPOINT, Handles.<SR>get(spatialReference));
  }

  @Implementation
  protected static long nativeCreateFromMultipoint(long multipoint) {
    return ShadowCoreGeometryBuilder.create(GeometryModel.MULTIPOINT, Handles.<Shape>get(multipoint));
  }

  @Implementation
  protected static long nativeGetPoints(long handle) {
    return Handles.put(Handles.<Builder>get(handle).points);
  }
}
