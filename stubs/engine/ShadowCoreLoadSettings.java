// Engine stand-in for the natives of CoreLoadSettings: the preferred rendering mode for point, polygon and polyline
// features and the advanced-symbology flag (a Settings behind the handle).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLoadSettings;
import com.esri.arcgisruntime.internal.jni.FeatureRenderingMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLoadSettings.class)
public class ShadowCoreLoadSettings {

  /** Load settings; points draw dynamically and lines and areas statically until set otherwise. */
  public static final class Settings {
    volatile int pointMode = FeatureRenderingMode.DYNAMIC.getValue();
    volatile int polygonMode = FeatureRenderingMode.STATIC.getValue();
    volatile int polylineMode = FeatureRenderingMode.STATIC.getValue();
    volatile boolean useAdvancedSymbology = true;
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new Settings());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetPreferredPointFeatureRenderingMode(long handle) {
    return Handles.<Settings>get(handle).pointMode;
  }

  @Implementation
  protected static int nativeGetPreferredPolygonFeatureRenderingMode(long handle) {
    return Handles.<Settings>get(handle).polygonMode;
  }

  @Implementation
  protected static int nativeGetPreferredPolylineFeatureRenderingMode(long handle) {
    return Handles.<Settings>get(handle).polylineMode;
  }

  @Implementation
  protected static boolean nativeGetUseAdvancedSymbology(long handle) {
    return Handles.<Settings>get(handle).useAdvancedSymbology;
  }

  @Implementation
  protected static void nativeSetPreferredPointFeatureRenderingMode(long handle,
      int preferred_point_feature_rendering_mode) {
    Handles.<Settings>get(handle).pointMode = preferred_point_feature_rendering_mode;
  }

  @Implementation
  protected static void nativeSetPreferredPolygonFeatureRenderingMode(long handle,
      int preferred_polygon_feature_rendering_mode) {
    Handles.<Settings>get(handle).polygonMode = preferred_polygon_feature_rendering_mode;
  }

  @Implementation
  protected static void nativeSetPreferredPolylineFeatureRenderingMode(long handle,
      int preferred_polyline_feature_rendering_mode) {
    Handles.<Settings>get(handle).polylineMode = preferred_polyline_feature_rendering_mode;
  }

  @Implementation
  protected static void nativeSetUseAdvancedSymbology(long handle, boolean use_advanced_symbology) {
    Handles.<Settings>get(handle).useAdvancedSymbology = use_advanced_symbology;
  }
}
