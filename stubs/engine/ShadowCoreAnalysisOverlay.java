// Engine stand-in for the natives of CoreAnalysisOverlay: a SceneViewModel.Overlay.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreAnalysisOverlay;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreAnalysisOverlay.class)
public class ShadowCoreAnalysisOverlay {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new SceneViewModel.Overlay());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
