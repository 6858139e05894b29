// Engine stand-in for the natives of CoreMGRSGrid: an MGRS grid keeps its label unit (an MGRSGridLabelUnit value,
// kilometres and metres at first).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMGRSGrid;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMGRSGrid.class)
public class ShadowCoreMGRSGrid {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new int[1]);
  }

  @Implementation
  protected static int nativeGetLabelUnit(long handle) {
    return Handles.<int[]>get(handle)[0];
  }

  @Implementation
  protected static void nativeSetLabelUnit(long handle, int labelUnit) {
    Handles.<int[]>get(handle)[0] = labelUnit;
  }
}
