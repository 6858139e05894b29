// Engine stand-in for the natives of CorePopupDefinition: a popup definition is its title, in a one-element array.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopupDefinition.class)
public class ShadowCorePopupDefinition {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new String[1]);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetTitle(long handle) {
    return ShadowCoreItem.bytes(Handles.<String[]>get(handle)[0]);
  }

  @Implementation
  protected static void nativeSetTitle(long handle, String title) {
    Handles.<String[]>get(handle)[0] = title;
  }
}
