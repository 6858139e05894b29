// Engine stand-in for the natives of CoreItemResourceCache: its path.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreItemResourceCache;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreItemResourceCache.class)
public class ShadowCoreItemResourceCache {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetPath(long handle) {
    return ShadowCoreItem.bytes(Handles.get(handle));
  }
}
