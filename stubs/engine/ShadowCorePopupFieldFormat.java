// Engine stand-in for the natives of CorePopupFieldFormat: a field format: {thousands separator, decimal places, PopupDateFormat value or -1}.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopupFieldFormat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopupFieldFormat.class)
public class ShadowCorePopupFieldFormat {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static boolean nativeGetIsUseThousandsSeparator(long handle) {
    return (Boolean) Handles.<Object[]>get(handle)[0];
  }

  @Implementation
  protected static int nativeGetDecimalPlaces(long handle) {
    return (Integer) Handles.<Object[]>get(handle)[1];
  }

  @Implementation
  protected static int nativeGetDateFormat(long handle) {
    return (Integer) Handles.<Object[]>get(handle)[2];
  }
}
