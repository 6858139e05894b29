// Engine stand-in for the natives of CoreArcGISFeatureTable: a FeatureModel.Table: its object id and type id fields, feature types, rights from its capabilities, and the update of a feature.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureTable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArcGISFeatureTable.class)
public class ShadowCoreArcGISFeatureTable {

  @Implementation
  protected static byte[] nativeGetTypeIdField(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Table>get(handle).text("typeIdField"));
  }

  @Implementation
  protected static long nativeGetFeatureTypes(long handle) {
    return Handles.put(Handles.<FeatureModel.Table>get(handle).types());
  }

  @Implementation
  protected static byte[] nativeGetObjectIdField(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Table>get(handle).text("objectIdField"));
  }

  @Implementation
  protected static long nativeGetLayerInfo(long handle) {
    return Handles.put(Handles.<FeatureModel.Table>get(handle));
  }

  @Implementation
  protected static boolean nativeCanEditGeometry(long handle) {
    return Handles.<FeatureModel.Table>get(handle).capable("Update") && Handles.<FeatureModel.Table>get(handle).layer.get("allowGeometryUpdates").getAsBoolean();
  }

  @Implementation
  protected static boolean nativeCanAdd(long handle) {
    return Handles.<FeatureModel.Table>get(handle).capable("Create");
  }

  @Implementation
  protected static boolean nativeHasAttachments(long handle) {
    return Handles.<FeatureModel.Table>get(handle).layer.get("hasAttachments").getAsBoolean();
  }

  @Implementation
  protected static boolean nativeHasGeometry(long handle) {
    return Handles.<FeatureModel.Table>get(handle).text("geometryType") != null;
  }

  @Implementation
  protected static boolean nativeCanUpdate(long handle, long feature) {
    // The feature is ignored, so only the table's Update capability counts, whereas the engine
    // also weighs the given feature, as under ownership-based access.
    return Handles.<FeatureModel.Table>get(handle).capable("Update");
  }

  @Implementation
  protected static boolean nativeCanDelete(long handle, long feature) {
    // This likewise ignores the feature and checks only the table's Delete capability.
    return Handles.<FeatureModel.Table>get(handle).capable("Delete");
  }

  @Implementation
  protected static long nativeUpdateFeature(long handle, long feature) {
    FeatureModel.Table table = Handles.<FeatureModel.Table>get(handle);
    FeatureModel.Feat updated = Handles.get(feature);
    return ShadowCoreTask.start(() -> table.update(updated));
  }
}
