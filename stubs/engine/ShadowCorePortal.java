// Engine stand-in for the natives of CorePortal: a portal is its URL, and the Java wrapper that runs the requests it
// raises.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePortal;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePortal.class)
public class ShadowCorePortal {

  /** A portal of the engine. */
  public static final class Portal {
    public final String url;
    volatile Object requestTarget;

    Portal(String url) {
      this.url = url;
    }
  }

  @Implementation
  protected static long nativeCreate(String url) {
    return Handles.put(new Portal(url));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetURL(long handle) {
    return ShadowCoreItem.bytes(Handles.<Portal>get(handle).url);
  }

  @Implementation
  protected static void nativeSetRequestRequiredCallback(long handle, Object obj) {
    Handles.<Portal>get(handle).requestTarget = obj;
  }
}
