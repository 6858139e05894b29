// Engine stand-in for the natives of CoreMap: a PackageModel.Map (its item and JSON definition) behind its handle.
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
  protected static long nativeGetItem(long handle) {
    return Handles.put(Handles.<PackageModel.Map>get(handle).item);
  }
}
