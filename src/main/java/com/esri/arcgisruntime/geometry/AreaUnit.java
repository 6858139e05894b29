package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A unit of area measure.
 */
public final class AreaUnit extends Unit {

  /**
   * Constructs a new AreaUnit based on the given areaUnitId.
   *
   * @param areaUnitId the AreaUnitId for the new unit. May not be null.
   */
  public AreaUnit(AreaUnitId areaUnitId) {
    super(createCoreFromId(areaUnitId));
  }

  private static CoreAreaUnit createCoreFromId(AreaUnitId areaUnitId) {
    ArgumentChecker.checkNotNull(areaUnitId, "areaUnitId");
    return new CoreAreaUnit(ConversionUtils.toCoreAreaUnitId(areaUnitId));
  }
}
