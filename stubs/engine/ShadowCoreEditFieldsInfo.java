// Engine stand-in for the natives of CoreEditFieldsInfo: a layer's editFieldsInfo JSON object.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreEditFieldsInfo;
import com.google.gson.JsonObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreEditFieldsInfo.class)
public class ShadowCoreEditFieldsInfo {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetCreationDateField(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).has("creationDateField") ? Handles.<JsonObject>get(handle).get("creationDateField").getAsString() : null);
  }

  @Implementation
  protected static byte[] nativeGetCreatorField(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).has("creatorField") ? Handles.<JsonObject>get(handle).get("creatorField").getAsString() : null);
  }

  @Implementation
  protected static byte[] nativeGetEditDateField(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).has("editDateField") ? Handles.<JsonObject>get(handle).get("editDateField").getAsString() : null);
  }

  @Implementation
  protected static byte[] nativeGetEditorField(long handle) {
    return ShadowCoreItem.bytes(Handles.<JsonObject>get(handle).has("editorField") ? Handles.<JsonObject>get(handle).get("editorField").getAsString() : null);
  }
}
