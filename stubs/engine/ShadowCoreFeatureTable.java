// Engine stand-in for the natives of CoreFeatureTable: a FeatureModel.Table (the only kind of table: a service
// table), with its fields, extent, spatial reference and popup definition, and its load protocol.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.FeatureTableType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureTable.class)
public class ShadowCoreFeatureTable {

  private static FeatureModel.Table table(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static int nativeGetTableType(long handle) {
    return FeatureTableType.SERVICEFEATURETABLE.getValue();
  }

  @Implementation
  protected static long nativeGetFields(long handle) {
    return Handles.put(table(handle).fields());
  }

  @Implementation
  protected static long nativeGetExtent(long handle) {
    return Handles.put(table(handle).extent());
  }

  @Implementation
  protected static long nativeGetPopupDefinition(long handle) {
    return Handles.put(table(handle).popupDefinition);
  }

  @Implementation
  protected static void nativeSetPopupDefinition(long handle, long popupDefinition) {
    table(handle).popupDefinition = Handles.get(popupDefinition);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
