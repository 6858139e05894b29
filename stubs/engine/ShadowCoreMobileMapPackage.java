// Engine stand-in for the natives of CoreMobileMapPackage: a PackageModel.Package behind its handle, a loadable whose
// load opens the package file at its path. PackageModel describes the package file this stand-in reads.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMobileMapPackage;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMobileMapPackage.class)
public class ShadowCoreMobileMapPackage {

  @Implementation
  protected static long nativeCreateWithPath(String path) {
    return Handles.put(new PackageModel.Package(path));
  }

  /** A new array of the maps (empty until loaded). */
  @Implementation
  protected static long nativeGetMaps(long handle) {
    return Handles.put(new ArrayList<Object>(Handles.<PackageModel.Package>get(handle).maps));
  }

  @Implementation
  protected static long nativeGetItem(long handle) {
    return Handles.put(Handles.<PackageModel.Package>get(handle).item);
  }

  @Implementation
  protected static byte[] nativeGetPath(long handle) {
    return ShadowCoreItem.bytes(Handles.<PackageModel.Package>get(handle).path);
  }

  @Implementation
  protected static byte[] nativeGetVersion(long handle) {
    return ShadowCoreItem.bytes(Handles.<PackageModel.Package>get(handle).version);
  }

  @Implementation
  protected static long nativeGetLocatorTask(long handle) {
    return Handles.put(Handles.<PackageModel.Package>get(handle).locator);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
