// Engine stand-in for the natives of CoreFeatureQueryResult: a FeatureModel.Result, its features a list.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureQueryResult.class)
public class ShadowCoreFeatureQueryResult {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetFeatures(long handle) {
    return Handles.put(Handles.<FeatureModel.Result>get(handle).features);
  }
}
