// Engine stand-in for the natives of CoreFileRequest: the file a raised ShadowCoreRequest.Request downloads into.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFileRequest.class)
public class ShadowCoreFileRequest {

  @Implementation
  protected static byte[] nativeGetPath(long handle) {
    return ShadowCoreItem.bytes(Handles.<ShadowCoreRequest.Request>get(handle).path);
  }
}
