// Engine stand-in for the natives of CoreUnit, the base of the linear and area units. A unit is its
// engine id and its factor to the base unit: meters for a linear unit, square meters for an area unit.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreUnit.class)
public class ShadowCoreUnit {

  /** A unit of the engine: its id and how many base units one of it holds. */
  public static final class UnitModel {
    public final int id;
    public final double factor;

    public UnitModel(int id, double factor) {
      this.id = id;
      this.factor = factor;
    }
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
