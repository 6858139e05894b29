// Engine stand-in for the natives of CorePopupDefinition: a FeatureModel.PopupDef.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePopupDefinition.class)
public class ShadowCorePopupDefinition {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new FeatureModel.PopupDef());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetTitle(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.PopupDef>get(handle).title);
  }

  @Implementation
  protected static void nativeSetTitle(long handle, String title) {
    Handles.<FeatureModel.PopupDef>get(handle).title = title;
  }

  @Implementation
  protected static byte[] nativeGetDescription(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.PopupDef>get(handle).description);
  }

  @Implementation
  protected static void nativeSetDescription(long handle, String description) {
    Handles.<FeatureModel.PopupDef>get(handle).description = description;
  }

  @Implementation
  protected static long nativeGetFields(long handle) {
    return Handles.put(Handles.<FeatureModel.PopupDef>get(handle).fields);
  }

  @Implementation
  protected static long nativeGetMedia(long handle) {
    return Handles.put(Handles.<FeatureModel.PopupDef>get(handle).media);
  }

  @Implementation
  protected static boolean nativeGetIsAllowEdit(long handle) {
    return Handles.<FeatureModel.PopupDef>get(handle).allowEdit;
  }

  @Implementation
  protected static boolean nativeGetIsAllowDelete(long handle) {
    return Handles.<FeatureModel.PopupDef>get(handle).allowDelete;
  }

  @Implementation
  protected static boolean nativeGetIsAllowEditGeometry(long handle) {
    return Handles.<FeatureModel.PopupDef>get(handle).allowEditGeometry;
  }

  @Implementation
  protected static boolean nativeGetIsShowAttachments(long handle) {
    return Handles.<FeatureModel.PopupDef>get(handle).showAttachments;
  }
}
