// Engine stand-in for the natives of CoreSimpleRenderer: a simple FeatureModel.Renderer of one symbol.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSimpleRenderer.class)
public class ShadowCoreSimpleRenderer {

  @Implementation
  protected static long nativeCreate(long symbol) {
    return Handles.put(new FeatureModel.Renderer(Handles.<FeatureModel.Sym>get(symbol)));
  }

  @Implementation
  protected static long nativeGetSymbol(long handle) {
    return Handles.put(Handles.<FeatureModel.Renderer>get(handle).classes.get(0).symbol);
  }
}
