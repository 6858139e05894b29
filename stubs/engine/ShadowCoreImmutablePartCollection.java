// Engine stand-in for the natives of CoreImmutablePartCollection: a read-only view of the parts of
// a built polyline or polygon. Each part handed out is the stored part itself, so indexOf finds it
// by identity.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePartCollection;
import engine.GeometryModel.Parts;
import engine.GeometryModel.Points;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImmutablePartCollection.class)
public class ShadowCoreImmutablePartCollection {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeIndexOf(long handle, long part) {
    Parts parts = Handles.get(handle);
    Points wanted = Handles.get(part);
    for (int i = 0; i < parts.parts.size(); i++) {
      if (parts.parts.get(i) == wanted) {
        return i;
      }
    }
    return -1;
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    Parts parts = Handles.get(handle);
    return parts.parts.isEmpty();
  }

  @Implementation
  protected static long nativeGetPart(long handle, long index) {
    Parts parts = Handles.get(handle);
    return Handles.put(parts.parts.get((int) index));
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    Parts parts = Handles.get(handle);
    return parts.parts.size();
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Parts parts = Handles.get(handle);
    return Handles.put(parts.sr);
  }
}
