// Engine stand-in for the natives of CoreGeometry that every kind of geometry shares.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import engine.GeometryModel.Shape;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGeometry.class)
public class ShadowCoreGeometry {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetGeometryType(long handle) {
    Shape shape = Handles.get(handle);
    return shape.type();
  }

  @Implementation
  protected static boolean nativeGetHasM(long handle) {
    Shape shape = Handles.get(handle);
    return shape.hasM();
  }

  @Implementation
  protected static boolean nativeGetHasZ(long handle) {
    Shape shape = Handles.get(handle);
    return shape.hasZ();
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Shape shape = Handles.get(handle);
    return Handles.put(shape.sr());
  }

  @Implementation
  protected static boolean nativeIsEqual(long handle, long otherHandle) {
    return nativeEqualsWithTolerance(handle, otherHandle, 0);
  }

  @Implementation
  protected static boolean nativeEqualsWithTolerance(long handle, long otherHandle, double tolerance) {
    Shape shape = Handles.get(handle);
    Shape other = Handles.get(otherHandle);
    return other != null && shape.same(other, tolerance);
  }
}
