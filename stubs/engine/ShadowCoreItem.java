// Engine stand-in for the natives of CoreItem: a PackageModel.Item (title, description, snippet, thumbnail) or a
// ShadowCorePortalItem.Item (read from its JSON) behind its handle.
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
    Object item = Handles.get(handle);
    return bytes(item instanceof ShadowCorePortalItem.Item ? ((ShadowCorePortalItem.Item) item).text("title")
        : ((PackageModel.Item) item).title);
  }

  @Implementation
  protected static byte[] nativeGetDescription(long handle) {
    Object item = Handles.get(handle);
    return bytes(item instanceof ShadowCorePortalItem.Item ? ((ShadowCorePortalItem.Item) item).text("description")
        : ((PackageModel.Item) item).description);
  }

  @Implementation
  protected static byte[] nativeGetSnippet(long handle) {
    Object item = Handles.get(handle);
    return bytes(item instanceof ShadowCorePortalItem.Item ? ((ShadowCorePortalItem.Item) item).text("snippet")
        : ((PackageModel.Item) item).snippet);
  }

  /** A new handle of the item's thumbnail image (the same image each time), or 0 when it has none. */
  @Implementation
  protected static long nativeGetThumbnail(long handle) {
    Object item = Handles.get(handle);
    return Handles.put(item instanceof ShadowCorePortalItem.Item ? ((ShadowCorePortalItem.Item) item).thumbnail()
        : ((PackageModel.Item) item).thumbnail);
  }

  @Implementation
  protected static boolean nativeGetIsPortalItem(long handle) {
    return Handles.get(handle) instanceof ShadowCorePortalItem.Item;
  }

  static byte[] bytes(String value) {
    return value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
  }
}
