// Engine stand-in for the natives of CoreSurface: an ElevationModel.Surface behind its handle. Its sources vector is
// the surface's own list; an elevation query is a task that samples the top-most source covering the point.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSurface;
import engine.GeometryModel.Pt;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSurface.class)
public class ShadowCoreSurface {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new ElevationModel.Surface());
  }

  @Implementation
  protected static long nativeGetElevationSources(long handle) {
    return Handles.put(Handles.<ElevationModel.Surface>get(handle).sources);
  }

  @Implementation
  protected static float nativeGetElevationExaggeration(long handle) {
    return Handles.<ElevationModel.Surface>get(handle).exaggeration;
  }

  @Implementation
  protected static void nativeSetElevationExaggeration(long handle, float elevationExaggeration) {
    Handles.<ElevationModel.Surface>get(handle).exaggeration = elevationExaggeration;
  }

  @Implementation
  protected static boolean nativeGetIsEnabled(long handle) {
    return Handles.<ElevationModel.Surface>get(handle).enabled;
  }

  @Implementation
  protected static void nativeSetIsEnabled(long handle, boolean enabled) {
    Handles.<ElevationModel.Surface>get(handle).enabled = enabled;
  }

  @Implementation
  protected static long nativeGetBackgroundGrid(long handle) {
    return Handles.put(Handles.<ElevationModel.Surface>get(handle).grid);
  }

  @Implementation
  protected static void nativeSetBackgroundGrid(long handle, long backgroundGrid) {
    Handles.<ElevationModel.Surface>get(handle).grid = Handles.get(backgroundGrid);
  }

  @Implementation
  protected static long nativeGetElevation(long handle, long point) {
    ElevationModel.Surface surface = Handles.get(handle);
    Pt at = Handles.get(point);
    return ShadowCoreTask.start(() -> surface.elevationAt(at));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
