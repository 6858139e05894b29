// Engine stand-in for the natives of CorePreplannedMapArea: an OfflineModel.Area.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePreplannedMapArea;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePreplannedMapArea.class)
public class ShadowCorePreplannedMapArea {

  private static OfflineModel.Area model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetPortalItem(long handle) {
    return Handles.put(model(handle).item);
  }
}
