// Engine stand-in for the natives of CoreLocalItem: a PackageModel.LocalItem (type, path, original portal item id)
// behind its handle; CoreItem's natives read the rest.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocalItem.class)
public class ShadowCoreLocalItem {

  @Implementation
  protected static byte[] nativeGetOriginalPortalItemID(long handle) {
    return ShadowCoreItem.bytes(Handles.<PackageModel.LocalItem>get(handle).originalPortalItemId);
  }

  @Implementation
  protected static byte[] nativeGetPath(long handle) {
    return ShadowCoreItem.bytes(Handles.<PackageModel.LocalItem>get(handle).path);
  }

  @Implementation
  protected static int nativeGetType(long handle) {
    return Handles.<PackageModel.LocalItem>get(handle).type;
  }
}
