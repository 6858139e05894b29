// Engine stand-in for the natives of CoreOfflineCapability: an OfflineModel.Capability.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreOfflineCapability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreOfflineCapability.class)
public class ShadowCoreOfflineCapability {

  private static OfflineModel.Capability model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetLayer(long handle) {
    return Handles.put(model(handle).layer);
  }

  @Implementation
  protected static boolean nativeGetSupportsOffline(long handle) {
    return model(handle).error == null;
  }

  @Implementation
  protected static long nativeGetError(long handle) {
    return Handles.put(model(handle).error);
  }
}
