// Engine stand-in for the natives of CoreSimpleMarkerSymbol: a FeatureModel.Sym.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSimpleMarkerSymbol.class)
public class ShadowCoreSimpleMarkerSymbol {

  @Implementation
  protected static long nativeCreate(int style, long color, float size) {
    return Handles.put(new FeatureModel.Sym(style, Handles.<Integer>get(color), size));
  }

  @Implementation
  protected static int nativeGetStyle(long handle) {
    return Handles.<FeatureModel.Sym>get(handle).style;
  }

  @Implementation
  protected static long nativeGetColor(long handle) {
    return Handles.put(Handles.<FeatureModel.Sym>get(handle).color);
  }

  @Implementation
  protected static float nativeGetSize(long handle) {
    return Handles.<FeatureModel.Sym>get(handle).size;
  }
}
