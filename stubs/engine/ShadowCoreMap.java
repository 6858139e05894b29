// Engine stand-in for the natives of CoreMap: a PackageModel.Map (its item, JSON definition and operational layers)
// behind its handle; a map made in Java starts empty.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMap.class)
public class ShadowCoreMap {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new PackageModel.Map(null, "{}"));
  }

  @Implementation
  protected static long nativeGetOperationalLayers(long handle) {
    return Handles.put(Handles.<PackageModel.Map>get(handle).layers);
  }

  @Implementation
  protected static long nativeGetItem(long handle) {
    return Handles.put(Handles.<PackageModel.Map>get(handle).item);
  }

  /** The URL of a web map's portal item. */
  @Implementation
  protected static byte[] nativeGetURI(long handle) {
    Object item = Handles.<PackageModel.Map>get(handle).item;
    return item instanceof ShadowCorePortalItem.Item ? ShadowCoreItem.bytes(((ShadowCorePortalItem.Item) item).url()) : null;
  }
}
