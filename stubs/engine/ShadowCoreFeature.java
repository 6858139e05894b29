// Engine stand-in for the natives of CoreFeature: a FeatureModel.Feat: its attributes (a copy), geometry and table.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeature.class)
public class ShadowCoreFeature {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetAttributes(long handle) {
    FeatureModel.Feat feature = Handles.get(handle);
    synchronized (feature.table) {
      return Handles.put(new java.util.LinkedHashMap<>(feature.attributes));
    }
  }

  @Implementation
  protected static long nativeGetGeometry(long handle) {
    return Handles.put(Handles.<FeatureModel.Feat>get(handle).geometry);
  }

  @Implementation
  protected static long nativeGetFeatureTable(long handle) {
    return Handles.put(Handles.<FeatureModel.Feat>get(handle).table);
  }

  @Implementation
  protected static boolean nativeGetIsArcGISFeature(long handle) {
    return Handles.get(handle) instanceof FeatureModel.Feat;
  }

  @Implementation
  protected static void nativeSetAttributeValue(long handle, String key, long value) {
    FeatureModel.Feat feature = Handles.get(handle);
    synchronized (feature.table) {
      feature.attributes.put(key, Handles.get(value));
    }
  }
}
