// Engine stand-in for the natives of CoreJobMessage: a JobModel.Message.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreJobMessage.class)
public class ShadowCoreJobMessage {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetMessage(long handle) {
    return ShadowCoreItem.bytes(Handles.<JobModel.Message>get(handle).text);
  }
}
