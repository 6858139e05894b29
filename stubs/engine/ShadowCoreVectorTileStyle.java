// Engine stand-in for the natives of CoreVectorTileStyle: a style's JSON (root.json).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileStyle;
import com.google.gson.JsonObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreVectorTileStyle.class)
public class ShadowCoreVectorTileStyle {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetVersion(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).get("version").getAsString());
  }

  @Implementation
  protected static byte[] nativeGetSourceUri(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).getAsJsonObject("sources").getAsJsonObject("esri")
        .get("url").getAsString());
  }
}
