// Engine stand-in for the natives of CoreLabelDefinition: a label definition is its JSON object.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLabelDefinition;
import com.google.gson.JsonObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLabelDefinition.class)
public class ShadowCoreLabelDefinition {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeFromJSON(String json) {
    JsonObject parsed = ShadowCoreLicenseInfo.parseObject(json);
    return Handles.put(parsed);
  }

  @Implementation
  protected static byte[] nativeToJSON(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).toString());
  }
}
