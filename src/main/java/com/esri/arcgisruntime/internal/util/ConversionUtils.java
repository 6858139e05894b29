package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.LineSegment;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Segment;
import com.esri.arcgisruntime.internal.jni.CoreLineSegment;
import com.esri.arcgisruntime.internal.jni.CoreSegment;

/**
 * Conversions between the engine's core objects and enums and the public API's.
 */
public final class ConversionUtils {

  private ConversionUtils() {
  }

  /**
   * The API segment over a core segment; null for null or a kind of segment other than a line.
   */
  public static Segment toSegment(CoreSegment coreSegment) {
    return coreSegment instanceof CoreLineSegment ? LineSegment.createFromInternal((CoreLineSegment) coreSegment) : null;
  }

  public static LinearUnitId toLinearUnitId(com.esri.arcgisruntime.internal.jni.LinearUnitId coreUnitId) {
    return coreUnitId != null ? LinearUnitId.valueOf(coreUnitId.name()) : null;
  }

  public static com.esri.arcgisruntime.internal.jni.LinearUnitId toCoreLinearUnitId(LinearUnitId unitId) {
    return unitId != null ? com.esri.arcgisruntime.internal.jni.LinearUnitId.valueOf(unitId.name()) : null;
  }

  public static com.esri.arcgisruntime.internal.jni.AreaUnitId toCoreAreaUnitId(AreaUnitId unitId) {
    return unitId != null ? com.esri.arcgisruntime.internal.jni.AreaUnitId.valueOf(unitId.name()) : null;
  }
}
