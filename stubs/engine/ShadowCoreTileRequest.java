// Engine stand-in for the natives of CoreTileRequest: the tile key of a raised tile request.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreTileRequest.class)
public class ShadowCoreTileRequest {

  @Implementation
  protected static long nativeGetTileKey(long handle) {
    return Handles.put(Handles.<ShadowCoreRequest.Request>get(handle).tileKey);
  }
}
