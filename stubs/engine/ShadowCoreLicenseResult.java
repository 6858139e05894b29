// Engine stand-in for the natives of CoreLicenseResult: the outcome of a licence check (a ShadowCoreLicense.Result
// behind the handle), with the status of each extension in a dictionary.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import engine.ShadowCoreLicense.Result;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLicenseResult.class)
public class ShadowCoreLicenseResult {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetExtensionsStatus(long handle) {
    return Handles.put(Handles.<Result>get(handle).extensionsStatus);
  }

  @Implementation
  protected static int nativeGetLicenseStatus(long handle) {
    return Handles.<Result>get(handle).status;
  }
}
