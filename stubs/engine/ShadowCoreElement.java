// Engine stand-in for the natives of CoreElement. An element is the plain Java value behind its handle
// (a Double, a String, an Instant for a date-time, a List, a model object ...).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.ElementType;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreElement.class)
public class ShadowCoreElement {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeCreateWithString(String value) {
    return Handles.put(value);
  }

  @Implementation
  protected static long nativeCreateWithElevationSource(long value) {
    return Handles.put(Handles.<ElevationModel.Source>get(value));
  }

  @Implementation
  protected static long nativeGetElevationSource(long handle) {
    return Handles.put(Handles.<ElevationModel.Source>get(handle));
  }

  @Implementation
  protected static long nativeCreateWithLevelOfDetail(long value) {
    return Handles.put(Handles.<LayerModel.Lod>get(value));
  }

  @Implementation
  protected static long nativeGetLevelOfDetail(long handle) {
    return Handles.put(Handles.<LayerModel.Lod>get(handle));
  }

  @Implementation
  protected static long nativeCreateWithLayer(long value) {
    return Handles.put(Handles.<LayerModel>get(value));
  }

  @Implementation
  protected static long nativeGetLayer(long handle) {
    return Handles.put(Handles.<LayerModel>get(handle));
  }

  @Implementation
  protected static long nativeCreateWithInt32(int value) {
    return Handles.put(value);
  }

  @Implementation
  protected static long nativeCreateWithInt64(long value) {
    return Handles.put(value);
  }

  @Implementation
  protected static long nativeCreateWithFloat64(double value) {
    return Handles.put(value);
  }

  @Implementation
  protected static long nativeCreateWithDateTime(long value) {
    return Handles.put(Handles.get(value));
  }

  @Implementation
  protected static long nativeGetByteArray(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetValue(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeCreateWithAnalysisOverlay(long value) {
    return Handles.put(Handles.get(value));
  }

  @Implementation
  protected static long nativeGetAnalysisOverlay(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetJobMessage(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetRequestAttachment(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetExportVectorTilesParameters(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetGenerateOfflineMapParameters(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetOfflineMapCapabilities(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetPreplannedMapArea(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetOfflineCapability(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetOfflineMapSyncLayerResult(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetFeatureEditResult(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetPreplannedMapAreas(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetGeometry(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeCreateWithFeature(long value) {
    return Handles.put(Handles.get(value));
  }

  @Implementation
  protected static long nativeGetFeature(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetFeatureQueryResult(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeCreateWithAttachment(long value) {
    return Handles.put(Handles.get(value));
  }

  @Implementation
  protected static long nativeGetAttachment(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetField(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeCreateWithLabelDefinition(long value) {
    return Handles.put(Handles.get(value));
  }

  @Implementation
  protected static long nativeGetLabelDefinition(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetLegendInfo(long handle) {
    return Handles.put(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetMap(long handle) {
    return Handles.put(Handles.<PackageModel.Map>get(handle));
  }

  @Implementation
  protected static int nativeGetObjectType(long handle) {
    Object value = Handles.get(handle);
    ElementType type = value instanceof Boolean ? ElementType.BOOL
        : value instanceof Integer ? ElementType.INT32
        : value instanceof Long ? ElementType.INT64
        : value instanceof Double ? ElementType.FLOAT64
        : value instanceof String ? ElementType.STRING
        : value instanceof java.time.Instant ? ElementType.DATETIME
        : value instanceof List ? ElementType.ARRAY
        : value instanceof Map ? ElementType.DICTIONARY
        : value instanceof ElevationModel.Source ? ElementType.ELEVATIONSOURCE
        : value instanceof LayerModel.Lod ? ElementType.LEVELOFDETAIL
        : value instanceof LayerModel ? ElementType.LAYER
        : value instanceof FeatureModel.Feat ? ElementType.FEATURE
        : value instanceof FeatureModel.Attachment ? ElementType.ATTACHMENT
        : value instanceof FeatureModel.Field ? ElementType.FIELD
        : value instanceof FeatureModel.Legend ? ElementType.LEGENDINFO
        : value instanceof com.google.gson.JsonObject ? ElementType.LABELDEFINITION
        : value instanceof FeatureModel.Dom ? ElementType.DOMAIN
        : value instanceof FeatureModel.FType ? ElementType.FEATURETYPE
        : value instanceof SceneViewModel.Overlay ? ElementType.ANALYSISOVERLAY
        : value instanceof JobModel.Message ? ElementType.JOBMESSAGE
        : value instanceof ShadowCoreRequest.Attachment ? ElementType.REQUESTATTACHMENT
        : value instanceof VectorTileModel.Params ? ElementType.EXPORTVECTORTILESPARAMETERS
        : value instanceof OfflineModel.Params ? ElementType.GENERATEOFFLINEMAPPARAMETERS
        : value instanceof OfflineModel.Capabilities ? ElementType.OFFLINEMAPCAPABILITIES
        : value instanceof OfflineModel.Area ? ElementType.PREPLANNEDMAPAREA
        : value instanceof OfflineModel.Capability ? ElementType.OFFLINECAPABILITY
        : value instanceof OfflineModel.LayerResult ? ElementType.OFFLINEMAPSYNCLAYERRESULT
        : value instanceof OfflineModel.EditError ? ElementType.FEATUREEDITRESULT
        : value instanceof GeometryModel.Shape ? ElementType.GEOMETRY
        : value instanceof Object[] ? elementTypeOf((Object[]) value) : null;
    if (type == null) {
      throw new IllegalStateException("No element type for " + value);
    }
    return type.getValue();
  }

  /** The kind of a record: {code, name} a coded value, {name, prototype} a template, else a popup field or medium. */
  private static ElementType elementTypeOf(Object[] record) {
    return record.length == 5 ? ElementType.POPUPFIELD : record.length == 3 ? ElementType.POPUPMEDIA
        : record[1] instanceof Map ? ElementType.FEATURETEMPLATE : ElementType.CODEDVALUE;
  }

  @Implementation
  protected static boolean nativeGetBool(long handle) {
    return Handles.<Boolean>get(handle);
  }

  @Implementation
  protected static int nativeGetInt32(long handle) {
    return Handles.<Number>get(handle).intValue();
  }

  @Implementation
  protected static long nativeGetInt64(long handle) {
    return Handles.<Number>get(handle).longValue();
  }

  @Implementation
  protected static double nativeGetFloat64(long handle) {
    return Handles.<Number>get(handle).doubleValue();
  }

  @Implementation
  protected static byte[] nativeGetString(long handle) {
    return ShadowCoreItem.bytes(Handles.get(handle));
  }

  @Implementation
  protected static long nativeGetArray(long handle) {
    return Handles.put(Handles.<List<?>>get(handle));
  }

  @Implementation
  protected static long nativeGetDictionary(long handle) {
    return Handles.put(Handles.<Map<?, ?>>get(handle));
  }
}
