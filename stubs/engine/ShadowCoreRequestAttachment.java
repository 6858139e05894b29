// Engine stand-in for the natives of CoreRequestAttachment: a ShadowCoreRequest.Attachment.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRequestAttachment.class)
public class ShadowCoreRequestAttachment {

  private static ShadowCoreRequest.Attachment attachment(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(attachment(handle).name);
  }

  @Implementation
  protected static byte[] nativeGetFileName(long handle) {
    return ShadowCoreItem.bytes(attachment(handle).fileName);
  }

  @Implementation
  protected static byte[] nativeGetContentType(long handle) {
    return ShadowCoreItem.bytes(attachment(handle).contentType);
  }

  @Implementation
  protected static byte[] nativeGetData(long handle) {
    return attachment(handle).data.clone();
  }
}
