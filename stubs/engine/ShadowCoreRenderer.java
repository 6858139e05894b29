// Engine stand-in for the natives of CoreRenderer: a FeatureModel.Renderer.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.internal.jni.RendererType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRenderer.class)
public class ShadowCoreRenderer {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetRendererType(long handle) {
    // Any renderer not marked simple reports UNIQUEVALUE here, though the Runtime also has class
    // breaks and other renderer types.
    return (Handles.<FeatureModel.Renderer>get(handle).simple ? RendererType.SIMPLE : RendererType.UNIQUEVALUE).getValue();
  }
}
