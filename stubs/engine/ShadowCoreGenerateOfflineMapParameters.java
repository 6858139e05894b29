// Engine stand-in for the natives of CoreGenerateOfflineMapParameters: an OfflineModel.Params.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapParameters;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGenerateOfflineMapParameters.class)
public class ShadowCoreGenerateOfflineMapParameters {

  private static OfflineModel.Params model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetAreaOfInterest(long handle) {
    return Handles.put(model(handle).area);
  }
}
