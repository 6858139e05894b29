// Engine stand-in for the natives of CoreMutablePartCollection: an editable GeometryModel.Parts
// that holds its parts (GeometryModel.Points) by reference.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMutablePartCollection;
import engine.GeometryModel.Parts;
import engine.GeometryModel.Points;
import engine.GeometryModel.SR;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMutablePartCollection.class)
public class ShadowCoreMutablePartCollection {

  @Implementation
  protected static long nativeCreate(long spatialReference) {
    return Handles.put(new Parts(Handles.<SR>get(spatialReference)));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(Handles.<Parts>get(handle).sr);
  }

  @Implementation
  protected static long nativeGetPart(long handle, long index) {
    return Handles.put(Handles.<Parts>get(handle).parts.get((int) index));
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<Parts>get(handle).parts.size();
  }

  @Implementation
  protected static boolean nativeGetIsEmpty(long handle) {
    return Handles.<Parts>get(handle).parts.isEmpty();
  }

  @Implementation
  protected static long nativeIndexOf(long handle, long part) {
    return Handles.<Parts>get(handle).parts.indexOf(Handles.<Points>get(part));
  }

  @Implementation
  protected static void nativeSetPart(long handle, long index, long part) {
    Handles.<Parts>get(handle).parts.set((int) index, Handles.get(part));
  }

  @Implementation
  protected static long nativeAddPart(long handle, long part) {
    List<Points> parts = Handles.<Parts>get(handle).parts;
    parts.add(Handles.get(part));
    return parts.size() - 1;
  }

  @Implementation
  protected static void nativeInsertPart(long handle, long index, long part) {
    Handles.<Parts>get(handle).parts.add((int) index, Handles.get(part));
  }

  @Implementation
  protected static void nativeRemovePart(long handle, long index) {
    Handles.<Parts>get(handle).parts.remove((int) index);
  }

  @Implementation
  protected static void nativeRemoveAll(long handle) {
    Handles.<Parts>get(handle).parts.clear();
  }
}
