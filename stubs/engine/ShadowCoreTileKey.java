// Engine stand-in for the natives of CoreTileKey: a tile key is an int[] {level, column, row}.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreTileKey;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreTileKey.class)
public class ShadowCoreTileKey {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetLevel(long handle) {
    return Handles.<int[]>get(handle)[0];
  }

  @Implementation
  protected static int nativeGetColumn(long handle) {
    return Handles.<int[]>get(handle)[1];
  }

  @Implementation
  protected static int nativeGetRow(long handle) {
    return Handles.<int[]>get(handle)[2];
  }
}
