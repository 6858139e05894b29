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
  protected static long nativeGetSpatialReference(long handle) {
    return Handles.put(table(handle).sr());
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
  protected static void nativeCancelLoad(long handle) {
    LoadableModel.cancelLoad(handle);
  }

  @Implementation
  protected static long nativeGetLoadError(long handle) {
    return LoadableModel.getLoadError(handle);
  }

  @Implementation
  protected static int nativeGetLoadStatus(long handle) {
    return LoadableModel.getLoadStatus(handle);
  }

  @Implementation
  protected static void nativeLoad(long handle) {
    LoadableModel.load(handle);
  }

  @Implementation
  protected static void nativeRetryLoad(long handle) {
    LoadableModel.retryLoad(handle);
  }

  @Implementation
  protected static long nativeSetDoneLoadingCallback(long handle, Object obj) {
    return LoadableModel.setDoneLoadingCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetLoadStatusChangedCallback(long handle, Object obj) {
    return LoadableModel.setLoadStatusChangedCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetRequestRequiredCallback(long handle, Object obj) {
    return LoadableModel.setRequestRequiredCallback(handle, obj);
  }

  @Implementation
  protected static void nativeDestroyFeatureTableDoneLoadingCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyFeatureTableLoadStatusChangedCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyFeatureTableRequestRequiredCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }
}
