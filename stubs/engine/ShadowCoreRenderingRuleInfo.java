// Engine stand-in for the natives of CoreRenderingRuleInfo: a rule made by name keeps its name; its description and
// help come only from an image service's metadata, so a rule made here has none.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRenderingRuleInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRenderingRuleInfo.class)
public class ShadowCoreRenderingRuleInfo {

  @Implementation
  protected static long nativeCreate(String name) {
    return Handles.put(new String[] {name, null, null});
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(Handles.<String[]>get(handle)[0]);
  }

  @Implementation
  protected static byte[] nativeGetDescription(long handle) {
    return ShadowCoreItem.bytes(Handles.<String[]>get(handle)[1]);
  }

  @Implementation
  protected static byte[] nativeGetHelp(long handle) {
    return ShadowCoreItem.bytes(Handles.<String[]>get(handle)[2]);
  }
}
