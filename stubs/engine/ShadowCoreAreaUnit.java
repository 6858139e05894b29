// Engine stand-in for the natives of CoreAreaUnit: an area unit is the square of a linear unit, so
// its square meters per unit are the square of that unit's meters.
package engine;

import com.esri.arcgisruntime.internal.jni.AreaUnitId;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import engine.ShadowCoreUnit.UnitModel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreAreaUnit.class)
public class ShadowCoreAreaUnit {

  @Implementation
  protected static long nativeCreateWithUnitId(int unitId) {
    double side = ShadowCoreLinearUnit.METERS_PER_UNIT.get(ShadowCoreLinearUnit.sideOf(AreaUnitId.fromValue(unitId)));
    return Handles.put(new UnitModel(unitId, side * side));
  }
}
