// Engine stand-in for the natives of CoreFeatureEditResult: an OfflineModel.EditError.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureEditResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureEditResult.class)
public class ShadowCoreFeatureEditResult {

  private static OfflineModel.EditError model(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetObjectId(long handle) {
    return model(handle).objectId;
  }

  @Implementation
  protected static long nativeGetError(long handle) {
    return Handles.put(model(handle).error);
  }
}
