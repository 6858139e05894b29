// Engine stand-in for the natives of CoreEditFieldsInfo: a layer's editFieldsInfo JSON object.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreEditFieldsInfo;
import com.google.gson.JsonObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreEditFieldsInfo.class)
public class ShadowCoreEditFieldsInfo {

  private static byte[] field(long handle, String name) {
    JsonObject info = Handles.get(handle);
    return ShadowCoreItem.bytes(info.has(name) ? info.get(name).getAsString() : null);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetCreationDateField(long handle) {
    return field(handle, "creationDateField");
  }

  @Implementation
  protected static byte[] nativeGetCreatorField(long handle) {
    return field(handle, "creatorField");
  }

  @Implementation
  protected static byte[] nativeGetEditDateField(long handle) {
    return field(handle, "editDateField");
  }

  @Implementation
  protected static byte[] nativeGetEditorField(long handle) {
    return field(handle, "editorField");
  }
}
