// Engine stand-in for the natives of CoreBackgroundGrid: a grid is a Grid object behind its handle (its appearance
// settings are not modelled).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreBackgroundGrid;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreBackgroundGrid.class)
public class ShadowCoreBackgroundGrid {

  /** An engine background grid. */
  public static final class Grid {
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
