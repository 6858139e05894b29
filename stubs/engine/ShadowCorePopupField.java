// Engine stand-in for the natives of CorePopupField: a popup field: {field name, label, visible, editable, format {thousands separator, decimal places, date format (-1: none)} or null}.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopupField;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopupField.class)
public class ShadowCorePopupField {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetFieldName(long handle) {
    return ShadowCoreItem.bytes((String) Handles.<Object[]>get(handle)[0]);
  }

  @Implementation
  protected static boolean nativeGetIsVisible(long handle) {
    return (Boolean) Handles.<Object[]>get(handle)[2];
  }

  @Implementation
  protected static boolean nativeGetIsEditable(long handle) {
    return (Boolean) Handles.<Object[]>get(handle)[3];
  }

  @Implementation
  protected static long nativeGetFormat(long handle) {
    return Handles.put(Handles.<Object[]>get(handle)[4]);
  }
}
