// Engine stand-in for the natives of CoreProximityResult: a plain record of a distance, a
// coordinate, a part index and a point index. (No operation in the project produces one yet.)
package engine;

import com.esri.arcgisruntime.internal.jni.CoreProximityResult;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreProximityResult.class)
public class ShadowCoreProximityResult {

  /** The engine's proximity result. */
  public static final class Result {
    public final double distance;
    public final Pt coordinate;
    public final long partIndex, pointIndex;

    public Result(double distance, Pt coordinate, long partIndex, long pointIndex) {
      this.distance = distance;
      this.coordinate = coordinate;
      this.partIndex = partIndex;
      this.pointIndex = pointIndex;
    }
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetCoordinate(long handle) {
    Result result = Handles.get(handle);
    return Handles.put(result.coordinate);
  }

  @Implementation
  protected static double nativeGetDistance(long handle) {
    Result result = Handles.get(handle);
    return result.distance;
  }

  @Implementation
  protected static long nativeGetPartIndex(long handle) {
    Result result = Handles.get(handle);
    return result.partIndex;
  }

  @Implementation
  protected static long nativeGetPointIndex(long handle) {
    Result result = Handles.get(handle);
    return result.pointIndex;
  }
}
