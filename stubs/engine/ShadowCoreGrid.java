// Engine stand-in for the natives of CoreGrid: a grid is its settings object behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGrid;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGrid.class)
public class ShadowCoreGrid {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
