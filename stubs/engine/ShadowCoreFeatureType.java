// Engine stand-in for the natives of CoreFeatureType: a FeatureModel.FType.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureType.class)
public class ShadowCoreFeatureType {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetId(long handle) {
    return Handles.put(Handles.<FeatureModel.FType>get(handle).id);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.FType>get(handle).name);
  }

  @Implementation
  protected static long nativeGetTemplates(long handle) {
    return Handles.put(Handles.<FeatureModel.FType>get(handle).templates);
  }

  @Implementation
  protected static long nativeGetDomains(long handle) {
    return Handles.put(Handles.<FeatureModel.FType>get(handle).domains);
  }
}
