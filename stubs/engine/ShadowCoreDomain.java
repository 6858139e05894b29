// Engine stand-in for the natives of CoreDomain: a FeatureModel.Dom.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreDomain;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDomain.class)
public class ShadowCoreDomain {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetDomainType(long handle) {
    return Handles.<FeatureModel.Dom>get(handle).kind;
  }

  @Implementation
  protected static long nativeGetCodedValues(long handle) {
    return Handles.put(Handles.<FeatureModel.Dom>get(handle).codedValues);
  }

  @Implementation
  protected static long nativeGetMinValue(long handle) {
    return Handles.put(Handles.<FeatureModel.Dom>get(handle).min);
  }

  @Implementation
  protected static long nativeGetMaxValue(long handle) {
    return Handles.put(Handles.<FeatureModel.Dom>get(handle).max);
  }
}
