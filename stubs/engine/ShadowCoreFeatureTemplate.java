// Engine stand-in for the natives of CoreFeatureTemplate: a feature template: {name, prototype attributes}.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTemplate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureTemplate.class)
public class ShadowCoreFeatureTemplate {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes((String) Handles.<Object[]>get(handle)[0]);
  }

  @Implementation
  protected static long nativeGetPrototypeAttributes(long handle) {
    return Handles.put(Handles.<Object[]>get(handle)[1]);
  }
}
