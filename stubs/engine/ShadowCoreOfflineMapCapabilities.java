// Engine stand-in for the natives of CoreOfflineMapCapabilities: an OfflineModel.Capabilities.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapCapabilities;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineMapCapabilities.class)
public class ShadowCoreOfflineMapCapabilities {

  private static OfflineModel.Capabilities model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static boolean nativeHasErrors(long handle) {
    // Only the layer capabilities are checked here, unlike the runtime, where errors in standalone
    // table capabilities also count.
    return model(handle).layers.stream().anyMatch(c -> ((OfflineModel.Capability) c).error != null);
  }

  @Implementation
  protected static long nativeGetLayerCapabilities(long handle) {
    return Handles.put(model(handle).layers);
  }
}
