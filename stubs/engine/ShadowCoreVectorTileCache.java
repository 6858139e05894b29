// Engine stand-in for the natives of CoreVectorTileCache: its path.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileCache;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreVectorTileCache.class)
public class ShadowCoreVectorTileCache {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetPath(long handle) {
    return ShadowCoreItem.bytes(Handles.get(handle));
  }
}
