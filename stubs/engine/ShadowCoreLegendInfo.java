// Engine stand-in for the natives of CoreLegendInfo: a FeatureModel.Legend: a renderer class's label and symbol.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLegendInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLegendInfo.class)
public class ShadowCoreLegendInfo {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Legend>get(handle).label);
  }

  @Implementation
  protected static long nativeGetSymbol(long handle) {
    return Handles.put(Handles.<FeatureModel.Legend>get(handle).symbol);
  }
}
