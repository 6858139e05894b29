// Engine stand-in for the natives of CoreEnvelope: an envelope keeps its corners, without z or m.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import engine.GeometryModel.Envelope;
import engine.GeometryModel.SR;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreEnvelope.class)
public class ShadowCoreEnvelope {

  @Implementation
  protected static long nativeCreate(double xMin, double yMin, double xMax, double yMax, long spatialReference) {
    return Handles.put(new Envelope(xMin, yMin, xMax, yMax, Double.NaN, Double.NaN, Double.NaN, Double.NaN, false,
        false, Handles.<SR>get(spatialReference)));
  }
}
