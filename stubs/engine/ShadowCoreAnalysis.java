// Engine stand-in for the natives of CoreAnalysis, the base of the engine's analyses (see ShadowCoreLineOfSight).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreAnalysis;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreAnalysis.class)
public class ShadowCoreAnalysis {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
