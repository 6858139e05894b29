// Engine stand-in for the natives of CoreCodedValue: a coded value: {code, name}.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreCodedValue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreCodedValue.class)
public class ShadowCoreCodedValue {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetCode(long handle) {
    return Handles.put(Handles.<Object[]>get(handle)[0]);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes((String) Handles.<Object[]>get(handle)[1]);
  }
}
