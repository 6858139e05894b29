// Engine stand-in for the natives of CoreLinearUnit: a linear unit converts through its number of
// meters per unit.
package engine;

import com.esri.arcgisruntime.internal.jni.AreaUnitId;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.LinearUnitId;
import engine.ShadowCoreUnit.UnitModel;
import java.util.EnumMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLinearUnit.class)
public class ShadowCoreLinearUnit {

  static final Map<LinearUnitId, Double> METERS_PER_UNIT = new EnumMap<>(LinearUnitId.class);

  static {
    METERS_PER_UNIT.put(LinearUnitId.CENTIMETERS, 0.01);
    METERS_PER_UNIT.put(LinearUnitId.FEET, 0.3048);
    METERS_PER_UNIT.put(LinearUnitId.INCHES, 0.0254);
    METERS_PER_UNIT.put(LinearUnitId.KILOMETERS, 1000.0);
    METERS_PER_UNIT.put(LinearUnitId.METERS, 1.0);
    METERS_PER_UNIT.put(LinearUnitId.MILES, 1609.344);
    METERS_PER_UNIT.put(LinearUnitId.MILLIMETERS, 0.001);
    METERS_PER_UNIT.put(LinearUnitId.NAUTICAL_MILES, 1852.0);
    METERS_PER_UNIT.put(LinearUnitId.YARDS, 0.9144);
  }

  /** The linear unit whose square is the given area unit: SQUARE_FEET gives FEET. */
  static LinearUnitId sideOf(AreaUnitId areaUnitId) {
    return LinearUnitId.valueOf(areaUnitId.name().substring("SQUARE_".length()));
  }

  static UnitModel create(LinearUnitId unitId) {
    return new UnitModel(unitId.getValue(), METERS_PER_UNIT.get(unitId));
  }

  @Implementation
  protected static long nativeCreateWithUnitId(int unitId) {
    return Handles.put(create(LinearUnitId.fromValue(unitId)));
  }

  @Implementation
  protected static long nativeCreateFromAreaUnit(long areaUnit) {
    UnitModel area = Handles.get(areaUnit);
    return area != null ? Handles.put(create(sideOf(AreaUnitId.fromValue(area.id)))) : 0;
  }

  @Implementation
  protected static int nativeGetLinearUnitId(long handle) {
    return Handles.<UnitModel>get(handle).id;
  }

  @Implementation
  protected static double nativeConvertFrom(long handle, long fromUnit, double value) {
    return value * Handles.<UnitModel>get(fromUnit).factor / Handles.<UnitModel>get(handle).factor;
  }

  @Implementation
  protected static double nativeConvertTo(long handle, long toUnit, double value) {
    return value * Handles.<UnitModel>get(handle).factor / Handles.<UnitModel>get(toUnit).factor;
  }

  @Implementation
  protected static double nativeFromMeters(long handle, double meters) {
    return meters / Handles.<UnitModel>get(handle).factor;
  }

  @Implementation
  protected static double nativeToMeters(long handle, double value) {
    return value * Handles.<UnitModel>get(handle).factor;
  }
}
