// Engine stand-in for the natives of CoreItem: a PackageModel.Item (title, description, snippet, thumbnail) behind
// its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreItem;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreItem.class)
public class ShadowCoreItem {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetTitle(long handle) {
    return bytes(Handles.<PackageModel.Item>get(handle).title);
  }

  @Implementation
  protected static byte[] nativeGetDescription(long handle) {
    return bytes(Handles.<PackageModel.Item>get(handle).description);
  }

  @Implementation
  protected static byte[] nativeGetSnippet(long handle) {
    return bytes(Handles.<PackageModel.Item>get(handle).snippet);
  }

  /** A new handle of the item's thumbnail image (the same image each time), or 0 when it has none. */
  @Implementation
  protected static long nativeGetThumbnail(long handle) {
    return Handles.put(Handles.<PackageModel.Item>get(handle).thumbnail);
  }

  static byte[] bytes(String value) {
    return value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
  }
}
