// Engine stand-in for the natives of CoreArcGISFeatureLayerInfo: a layer info is the FeatureModel.Table it describes.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureLayerInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArcGISFeatureLayerInfo.class)
public class ShadowCoreArcGISFeatureLayerInfo {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetEditFieldsInfo(long handle) {
    FeatureModel.Table table = Handles.get(handle);
    return Handles.put(table.layer.has("editFieldsInfo") ? table.layer.getAsJsonObject("editFieldsInfo") : null);
  }
}
