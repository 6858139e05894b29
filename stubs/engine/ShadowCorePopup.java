// Engine stand-in for the natives of CorePopup: a FeatureModel.Popup of a feature.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopup.class)
public class ShadowCorePopup {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeCreate(long geoElement, long popupDefinition) {
    return Handles.put(new FeatureModel.Popup(Handles.get(geoElement), Handles.get(popupDefinition)));
  }

  @Implementation
  protected static long nativeGetGeoElement(long handle) {
    return Handles.put(Handles.<FeatureModel.Popup>get(handle).feature);
  }

  @Implementation
  protected static long nativeGetPopupDefinition(long handle) {
    return Handles.put(Handles.<FeatureModel.Popup>get(handle).definition);
  }

  @Implementation
  protected static byte[] nativeGetTitle(long handle) {
    FeatureModel.Popup popup = Handles.get(handle);
    return ShadowCoreItem.bytes(popup.definition.title != null ? popup.resolve(popup.definition.title) : null);
  }

  @Implementation
  protected static byte[] nativeResolveText(long handle, String text) {
    return ShadowCoreItem.bytes(text != null ? Handles.<FeatureModel.Popup>get(handle).resolve(text) : null);
  }

  @Implementation
  protected static long nativeGetSymbol(long handle) {
    return Handles.put(Handles.<FeatureModel.Popup>get(handle).symbol());
  }
}
