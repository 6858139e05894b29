// Engine stand-in for the natives of CoreSymbol: a FeatureModel.Sym (a simple marker) or a picture marker (its image).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.SymbolType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSymbol.class)
public class ShadowCoreSymbol {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetSymbolType(long handle) {
    return (Handles.get(handle) instanceof FeatureModel.Sym ? SymbolType.SIMPLEMARKER : SymbolType.PICTUREMARKER).getValue();
  }
}
