// Engine stand-in for the natives of CoreArcGISFeature: a FeatureModel.Feat that loads its full attributes from the
// service and runs its attachment operations as tasks; relating sets the related features' key attributes.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArcGISFeature.class)
public class ShadowCoreArcGISFeature {

  private static FeatureModel.Feat feature(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static long nativeGetFeatureTable(long handle) {
    return Handles.put(feature(handle).table);
  }

  @Implementation
  protected static boolean nativeCanEditAttachments(long handle) {
    FeatureModel.Table table = feature(handle).table;
    return table.layer.get("hasAttachments").getAsBoolean() && table.capable("Update");
  }

  @Implementation
  protected static boolean nativeCanUpdateGeometry(long handle) {
    FeatureModel.Table table = feature(handle).table;
    return table.capable("Update") && table.layer.get("allowGeometryUpdates").getAsBoolean();
  }

  @Implementation
  protected static long nativeFetchAttachments(long handle) {
    FeatureModel.Feat feature = feature(handle);
    return ShadowCoreTask.start(feature::attachments);
  }

  @Implementation
  protected static long nativeAddAttachment(long handle, String name, String contentType, byte[] data) {
    FeatureModel.Feat feature = feature(handle);
    return ShadowCoreTask.start(() -> feature.addAttachment(name, contentType, data));
  }

  @Implementation
  protected static long nativeUpdateAttachment(long handle, long attachment, String name, String contentType, byte[] data) {
    FeatureModel.Feat feature = feature(handle);
    FeatureModel.Attachment updated = Handles.get(attachment);
    return ShadowCoreTask.start(() -> {
      feature.updateAttachment(updated, name, contentType, data);
      return null;
    });
  }

  @Implementation
  protected static long nativeDeleteAttachment(long handle, long attachment) {
    FeatureModel.Feat feature = feature(handle);
    List<Object> deleted = List.of(Handles.<Object>get(attachment));
    return ShadowCoreTask.start(() -> {
      feature.deleteAttachments(deleted);
      return null;
    });
  }

  @Implementation
  protected static long nativeDeleteAttachments(long handle, long attachments) {
    FeatureModel.Feat feature = feature(handle);
    List<Object> deleted = List.copyOf(Handles.<List<Object>>get(attachments));
    return ShadowCoreTask.start(() -> {
      feature.deleteAttachments(deleted);
      return null;
    });
  }

  @Implementation
  protected static boolean nativeRefreshObjectId(long handle) {
    FeatureModel.Feat feature = feature(handle);
    return feature.attributes.get(feature.table.text("objectIdField")) != null;
  }

  @Implementation
  protected static void nativeRelateFeature(long handle, long feature) {
    feature(handle).relate(feature(feature), true);
  }

  @Implementation
  protected static void nativeRelateFeatureWithInfo(long handle, long feature, long relationshipInfo) {
    // The relationshipInfo handle is ignored, so this relates exactly as nativeRelateFeature does,
    // whereas the engine relates the two features through the given relationship, which differs
    // where their tables share more than one.
    feature(handle).relate(feature(feature), true);
  }

  @Implementation
  protected static void nativeUnrelateFeature(long handle, long feature) {
    feature(handle).relate(feature(feature), false);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
