// Engine stand-in for the natives of CoreLocatorTask: a PackageModel.Locator behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLocatorTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLocatorTask.class)
public class ShadowCoreLocatorTask {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
