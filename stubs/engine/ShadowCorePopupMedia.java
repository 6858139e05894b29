// Engine stand-in for the natives of CorePopupMedia: a popup medium: {"media", PopupMediaType value, source URL}.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopupMedia;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopupMedia.class)
public class ShadowCorePopupMedia {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetType(long handle) {
    return (Integer) Handles.<Object[]>get(handle)[1];
  }

  @Implementation
  protected static byte[] nativeGetSourceUrl(long handle) {
    return ShadowCoreItem.bytes((String) Handles.<Object[]>get(handle)[2]);
  }
}
