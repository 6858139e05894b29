/*
 * Converts between the engine's core objects and enums and the public API's, in both directions,
 * all through static methods with no shared state. Core objects are matched to an API wrapper by
 * an instanceof chain over their concrete class, and a kind that no branch knows gives null.
 * Element, array, vector and dictionary conversions fetch temporary core elements one by one and
 * dispose each once its value has been read or added. Most enum pairs go through the private
 * convert, which matches constants by name with underscores ignored. Null input gives null in most
 * methods, though toAccess and toColor return a value instead.
 */
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.LineSegment;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.Segment;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncLayerResult;
import com.esri.arcgisruntime.internal.jni.CoreSyncDirection;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncLayerResult;
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapJob;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.tasks.vectortilecache.ExportVectorTilesJob;
import com.esri.arcgisruntime.internal.jni.SceneLocationVisibility;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreLineSegment;
import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.CorePolyline;
import com.esri.arcgisruntime.internal.jni.CoreSegment;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.ElementType;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.internal.jni.ViewpointType;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnalysisOverlay;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.MgrsGrid;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.internal.jni.MGRSGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import com.esri.arcgisruntime.internal.jni.ItemType;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LocalItem;

import com.esri.arcgisruntime.arcgisservices.AntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.RelationshipCardinality;
import com.esri.arcgisruntime.arcgisservices.RelationshipRole;
import com.esri.arcgisruntime.arcgisservices.ServiceTimeInfo;
import com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.TileImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.internal.jni.CoreUniqueValueRenderer;
import com.esri.arcgisruntime.internal.jni.FeatureRenderingMode;
import com.esri.arcgisruntime.internal.jni.FieldType;
import com.esri.arcgisruntime.internal.jni.SimpleMarkerSymbolStyle;
import com.esri.arcgisruntime.internal.jni.SurfacePlacement;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Collections;
import java.util.Map;

/**
 * Conversions between the engine's core objects and enums and the public API's.
 */
public final class ConversionUtils {

  /**
   * No instances; every member is static.
   */
  private ConversionUtils() {
  }

  /**
   * The API item over a core item, by the core's kind (a LocalItem for a local item); null for null or another kind.
   */
  public static Item toItem(CoreItem coreItem) {
    // A CorePortalItem gives a PortalItem. Since instanceof is false for null, a null core item
    // fails both tests and reaches the final null.
    return coreItem instanceof CoreLocalItem ? LocalItem.createFromInternal((CoreLocalItem) coreItem)
        : coreItem instanceof CorePortalItem ? PortalItem.createFromInternal((CorePortalItem) coreItem) : null;
  }

  /**
   * Unlike convert, an engine item type outside the three listed ones becomes UNKNOWN instead of
   * throwing.
   */
  public static LocalItem.Type toLocalItemType(ItemType itemType) {
    // Needed because a switch on a null enum throws NullPointerException.
    if (itemType == null) {
      return null;
    }
    switch (itemType) {
      case MOBILEMAP:
        return LocalItem.Type.MOBILE_MAP;
      case MOBILESCENE:
        return LocalItem.Type.MOBILE_SCENE;
      case MOBILEMAPPACKAGE:
        return LocalItem.Type.MOBILE_MAP_PACKAGE;
      default:
        return LocalItem.Type.UNKNOWN;
    }
  }

  /**
   * A new list of the maps of a core array of map elements; empty for null.
   */
  public static List<ArcGISMap> toArcGISMapList(CoreArray coreArray) {
    // The list is new on each call, so a null array gives an empty list, never null.
    List<ArcGISMap> maps = new ArrayList<>();
    if (coreArray != null) {
      // The index is a long because getElement is called with it.
      for (long i = 0; i < coreArray.getSize(); i++) {
        // Each element is expected to hold a map; its map is read before the element is disposed.
        CoreElement element = coreArray.getElement(i);
        maps.add(ArcGISMap.createFromInternal(element.getMap()));
        // Only the temporary element is released here. The map wrapped on the line above is left
        // alone.
        element.dispose();
      }
    }
    return maps;
  }

  /**
   * The API geometry over a core geometry, by the core's kind; null for null or an unknown kind.
   */
  public static Geometry toGeometry(CoreGeometry coreGeometry) {
    // Null fails every instanceof test and falls through to the final null, as does any core
    // geometry class not tested here.
    if (coreGeometry instanceof CorePoint) {
      return Point.createFromInternal((CorePoint) coreGeometry);
    } else if (coreGeometry instanceof CorePolyline) {
      return Polyline.createFromInternal((CorePolyline) coreGeometry);
    } else if (coreGeometry instanceof CorePolygon) {
      return Polygon.createFromInternal((CorePolygon) coreGeometry);
    } else if (coreGeometry instanceof CoreMultipoint) {
      return Multipoint.createFromInternal((CoreMultipoint) coreGeometry);
    } else if (coreGeometry instanceof CoreEnvelope) {
      return Envelope.createFromInternal((CoreEnvelope) coreGeometry);
    }
    return null;
  }

  public static Camera toCamera(CoreCamera coreCamera) {
    return Camera.createFromInternal(coreCamera);
  }

  public static Viewpoint.Type toViewpointType(ViewpointType coreType) {
    if (coreType == null) {
      return null;
    }
    // Every non-null type other than CENTERANDSCALE becomes BOUNDING_GEOMETRY, so a new engine
    // viewpoint type would silently map there.
    return coreType == ViewpointType.CENTERANDSCALE ? Viewpoint.Type.CENTER_AND_SCALE : Viewpoint.Type.BOUNDING_GEOMETRY;
  }

  /**
   * The Java value of a core element: Boolean, Integer, Long, Double, String, a Calendar for a date-time, a List of
   * such values for an array, a read-only Map for a dictionary; null for null.
   */
  public static Object fromCoreElement(CoreElement element) {
    // Checked first because getObjectType cannot be called on null.
    if (element == null) {
      return null;
    }
    switch (element.getObjectType()) {
      case BOOL:
        return element.getBool();
      case INT32:
        return element.getInt32();
      case INT64:
        return element.getInt64();
      case FLOAT64:
        return element.getFloat64();
      case STRING:
        return element.getString();
      case DATETIME:
        // The Calendar uses the default time zone and locale. The engine's milliseconds since the
        // epoch fix the instant, so only how it is displayed depends on the device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(element.getDateTime().getMilliseconds());
        return calendar;
      case ARRAY:
        // Conversion is recursive, so an array of arrays becomes a list of lists, and each inner
        // element is disposed after its own conversion.
        return fromCoreElementArray(element.getArray());
      case DICTIONARY:
        // The dictionary is wrapped in a CoreDictionaryMap instead of being copied entry by entry
        // here.
        return new CoreDictionaryMap<String, Object>(element.getDictionary());
      case ELEVATIONSOURCE:
        return ElevationSource.createFromInternal(element.getElevationSource());
      case LEVELOFDETAIL:
        return LevelOfDetail.createFromInternal(element.getLevelOfDetail());
      case LAYER:
        // toLayer returns null for layer kinds other than image tiled and feature layers, so such
        // an element yields null, not an exception.
        return toLayer(element.getLayer());
      case FEATURE:
        return Feature.createFromInternal(element.getFeature());
      case ATTACHMENT:
        return Attachment.createFromInternal(element.getAttachment());
      case FIELD:
        return Field.createFromInternal(element.getField());
      case LABELDEFINITION:
        return LabelDefinition.createFromInternal(element.getLabelDefinition());
      case CODEDVALUE:
        return CodedValue.createFromInternal(element.getCodedValue());
      case FEATURETYPE:
        return FeatureType.createFromInternal(element.getFeatureType());
      case FEATURETEMPLATE:
        return FeatureTemplate.createFromInternal(element.getFeatureTemplate());
      case POPUPFIELD:
        return PopupField.createFromInternal(element.getPopupField());
      case POPUPMEDIA:
        return PopupMedia.createFromInternal(element.getPopupMedia());
      case DOMAIN:
        return Domain.createFromInternal(element.getDomain());
      case LEGENDINFO:
        return LegendInfo.createFromInternal(element.getLegendInfo());
      case PREPLANNEDMAPAREA:
        return PreplannedMapArea.createFromInternal(element.getPreplannedMapArea());
      case FEATUREEDITRESULT:
        return FeatureEditResult.createFromInternal(element.getFeatureEditResult());
      case JOBMESSAGE:
        return Job.Message.createFromInternal(element.getJobMessage());
      case ANALYSISOVERLAY:
        return AnalysisOverlay.createFromInternal(element.getAnalysisOverlay());
      default:
        // Any element type without a case, such as a new engine type, fails loudly here instead of
        // returning null.
        throw new UnsupportedOperationException("No conversion for element type " + element.getObjectType());
    }
  }

  /**
   * A new core element holding the value (a String, a Number, a Calendar, an ElevationSource, a Feature, an Attachment,
   * a LabelDefinition, a Layer or a LevelOfDetail); null for null.
   */
  public static CoreElement toCoreElement(Object value) {
    // A null value gives no element. toCoreVector allows for this, but toCoreArray disposes every
    // element it gets.
    if (value == null) {
      return null;
    }
    if (value instanceof String) {
      return CoreElement.createWithString((String) value);
    }
    // The order of these tests matters. Integer and Short become INT32 and Long becomes INT64, and
    // only then does any other Number (Byte, Float, Double, BigDecimal) become FLOAT64. For
    // example, Byte 5 is stored as 5.0 and Float 1.5f as 1.5.
    if (value instanceof Integer || value instanceof Short) {
      return CoreElement.createWithInt32(((Number) value).intValue());
    }
    if (value instanceof Long) {
      return CoreElement.createWithInt64((Long) value);
    }
    if (value instanceof Number) {
      return CoreElement.createWithFloat64(((Number) value).doubleValue());
    }
    if (value instanceof Calendar) {
      // Only the instant survives. The Calendar's time zone is not carried into the core
      // date-time.
      return CoreElement.createWithDateTime(CoreDateTime.createFromMilliseconds(((Calendar) value).getTimeInMillis()));
    }
    if (value instanceof ElevationSource) {
      return CoreElement.createWithElevationSource(((ElevationSource) value).getInternal());
    }
    if (value instanceof Feature) {
      return CoreElement.createWithFeature(((Feature) value).getInternal());
    }
    if (value instanceof Attachment) {
      return CoreElement.createWithAttachment(((Attachment) value).getInternal());
    }
    if (value instanceof LabelDefinition) {
      return CoreElement.createWithLabelDefinition(((LabelDefinition) value).getInternal());
    }
    if (value instanceof Layer) {
      return CoreElement.createWithLayer(((Layer) value).getInternal());
    }
    // AnalysisOverlay is accepted here as well, although the list above does not name it.
    if (value instanceof AnalysisOverlay) {
      return CoreElement.createWithAnalysisOverlay(((AnalysisOverlay) value).getInternal());
    }
    if (value instanceof LevelOfDetail) {
      return CoreElement.createWithLevelOfDetail(((LevelOfDetail) value).getInternal());
    }
    // Any other runtime class is rejected, including collections and Boolean.
    throw new UnsupportedOperationException("No core element for " + value.getClass().getName());
  }

  /**
   * A new core vector holding a copy of the values; valueClass (String, LevelOfDetail or Attachment) gives the
   * vector's value type.
   */
  public static <T> CoreVector toCoreVector(Iterable<T> values, Class<T> valueClass) {
    // Checked before the vector is created, so a rejected class leaves no core vector to dispose.
    if (valueClass != String.class && valueClass != LevelOfDetail.class && valueClass != Attachment.class) {
      throw new UnsupportedOperationException("No core vector of " + valueClass.getName());
    }
    // The element type comes from valueClass. Each value is still converted by its own runtime
    // class in toCoreElement, so a mismatched value is not caught here.
    CoreVector vector = new CoreVector(valueClass == String.class ? ElementType.STRING
        : valueClass == LevelOfDetail.class ? ElementType.LEVELOFDETAIL : ElementType.ATTACHMENT);
    for (T value : values) {
      // A null value gives a null element that is still passed to add. There is then nothing to
      // dispose, hence the null check below.
      CoreElement element = toCoreElement(value);
      vector.add(element);
      if (element != null) {
        // The temporary element is released right after add. The vector is the only thing the
        // caller needs to dispose.
        element.dispose();
      }
    }
    return vector;
  }

  /**
   * The API segment over a core segment; null for null or a kind of segment other than a line.
   */
  public static Segment toSegment(CoreSegment coreSegment) {
    // Only line segments are converted. Any other segment class, like null, gives null.
    return coreSegment instanceof CoreLineSegment ? LineSegment.createFromInternal((CoreLineSegment) coreSegment) : null;
  }

  public static LinearUnitId toLinearUnitId(com.esri.arcgisruntime.internal.jni.LinearUnitId coreUnitId) {
    // Matching here uses Enum.valueOf on the exact name, underscores included, unlike convert. A
    // name present in one enum and missing from the other throws IllegalArgumentException.
    return coreUnitId != null ? LinearUnitId.valueOf(coreUnitId.name()) : null;
  }

  public static com.esri.arcgisruntime.internal.jni.LinearUnitId toCoreLinearUnitId(LinearUnitId unitId) {
    return unitId != null ? com.esri.arcgisruntime.internal.jni.LinearUnitId.valueOf(unitId.name()) : null;
  }

  public static com.esri.arcgisruntime.internal.jni.AreaUnitId toCoreAreaUnitId(AreaUnitId unitId) {
    return unitId != null ? com.esri.arcgisruntime.internal.jni.AreaUnitId.valueOf(unitId.name()) : null;
  }

  public static com.esri.arcgisruntime.loadable.LoadStatus toLoadStatus(
      com.esri.arcgisruntime.internal.jni.LoadStatus2 coreStatus) {
    // The core load status must carry exactly the same constant name as the API's LoadStatus, or
    // valueOf throws IllegalArgumentException.
    return coreStatus != null ? com.esri.arcgisruntime.loadable.LoadStatus.valueOf(coreStatus.name()) : null;
  }

  /**
   * The API layer of a core layer, by the core's kind; null for null.
   */
  public static Layer toLayer(CoreLayer coreLayer) {
    // Only image tiled layers and feature layers are recognised. Every other core layer class
    // gives null, which callers such as fromCoreElement and toLayerResults pass on.
    return coreLayer instanceof CoreImageTiledLayer ? ImageTiledLayer.createFromInternal((CoreImageTiledLayer) coreLayer)
        : coreLayer instanceof CoreFeatureLayer ? FeatureLayer.createFromInternal((CoreFeatureLayer) coreLayer) : null;
  }

  /**
   * A new core array holding a copy of the values (Features).
   */
  public static <T> CoreArray toCoreArray(Iterable<T> values, Class<T> valueClass) {
    // The array is new and owned by the caller, who must dispose it.
    CoreArray array = CoreArray.create();
    for (T value : values) {
      // The element type follows each value's runtime class through toCoreElement, not valueClass.
      // A value toCoreElement rejects throws before any later values are added.
      CoreElement element = toCoreElement(value);
      array.add(element);
      // Each temporary element is released after being added. This expects a non-null element,
      // since dispose is called unconditionally.
      element.dispose();
    }
    return array;
  }

  /**
   * A new list of the Java values of the array's elements; null for null.
   */
  @SuppressWarnings("unchecked")
  public static <T> List<T> toList(CoreArray coreArray) {
    // The cast is unchecked: items are whatever fromCoreElement produced, so a wrong T shows up
    // only as a ClassCastException where an item is used.
    return coreArray != null ? (List<T>) fromCoreElementArray(coreArray) : null;
  }

  /**
   * Shared by fromCoreElement and toList. Each Java value is built before its element is disposed,
   * so the returned objects do not depend on the disposed elements.
   */
  private static List<Object> fromCoreElementArray(CoreArray array) {
    List<Object> list = new ArrayList<>();
    for (long i = 0; i < array.getSize(); i++) {
      CoreElement element = array.getElement(i);
      list.add(fromCoreElement(element));
      element.dispose();
    }
    return list;
  }

  /**
   * The API table of a core table (the same object for the same core table); null for null.
   */
  public static FeatureTable createFeatureTable(CoreFeatureTable coreFeatureTable) {
    // Only service feature tables are recognised. Any other core table class, like null, gives
    // null.
    return coreFeatureTable instanceof CoreServiceFeatureTable
        ? ServiceFeatureTable.createFromInternal((CoreServiceFeatureTable) coreFeatureTable) : null;
  }

  /**
   * The API renderer of a core renderer, by its kind; null for null.
   */
  public static Renderer createRenderer(CoreRenderer coreRenderer) {
    // Simple and unique value renderers are the only kinds recognised. Other renderer classes give
    // null.
    return coreRenderer instanceof CoreSimpleRenderer ? SimpleRenderer.createFromInternal((CoreSimpleRenderer) coreRenderer)
        : coreRenderer instanceof CoreUniqueValueRenderer
        ? UniqueValueRenderer.createFromInternal((CoreUniqueValueRenderer) coreRenderer) : null;
  }

  public static CoreColor toCoreColor(int color) {
    return new CoreColor(color);
  }

  /**
   * The ARGB colour; 0 (transparent) for null.
   */
  public static int toColor(CoreColor coreColor) {
    // The colour is packed as ARGB with alpha in the top byte, so the 0 returned for null is fully
    // transparent.
    return coreColor != null ? coreColor.getARGB() : 0;
  }

  public static com.esri.arcgisruntime.internal.jni.SelectionMode toCoreSelectionMode(
      FeatureLayer.SelectionMode selectionMode) {
    // Like every convert call below, this maps null to null and throws IllegalArgumentException
    // for a constant that has no counterpart.
    return convert(selectionMode, com.esri.arcgisruntime.internal.jni.SelectionMode.class);
  }

  public static FeatureLayer.RenderingMode toRenderingMode(FeatureRenderingMode coreMode) {
    return convert(coreMode, FeatureLayer.RenderingMode.class);
  }

  public static FeatureRenderingMode toCoreRenderingMode(FeatureLayer.RenderingMode mode) {
    return convert(mode, FeatureRenderingMode.class);
  }

  public static Field.Type toFieldType(FieldType coreType) {
    return convert(coreType, Field.Type.class);
  }

  public static LayerSceneProperties.SurfacePlacement toSurfacePlacement(SurfacePlacement corePlacement) {
    return convert(corePlacement, LayerSceneProperties.SurfacePlacement.class);
  }

  public static SurfacePlacement toCoreSurfacePlacement(LayerSceneProperties.SurfacePlacement placement) {
    return convert(placement, SurfacePlacement.class);
  }

  public static SimpleMarkerSymbol.Style toSimpleMarkerSymbolStyle(SimpleMarkerSymbolStyle coreStyle) {
    return convert(coreStyle, SimpleMarkerSymbol.Style.class);
  }

  public static SimpleMarkerSymbolStyle toCoreSimpleMarkerSymbolStyle(SimpleMarkerSymbol.Style style) {
    return convert(style, SimpleMarkerSymbolStyle.class);
  }

  /**
   * A new list of the values of a core vector; null for null.
   */
  public static <T> List<T> fromCore(CoreVector coreVector) {
    // The ArrayList copy takes the vector's current items, so later changes to the vector are not
    // seen through the returned list.
    return coreVector != null ? new ArrayList<>(new CoreVectorList<T>(coreVector)) : null;
  }

  /**
   * The API symbol over a core symbol, by its kind; null for null.
   */
  public static Symbol symbolFromInternal(CoreSymbol coreSymbol) {
    // Only simple marker and picture marker symbols are recognised. Other symbol classes give
    // null.
    return coreSymbol instanceof CoreSimpleMarkerSymbol
        ? SimpleMarkerSymbol.createFromInternal((CoreSimpleMarkerSymbol) coreSymbol)
        : coreSymbol instanceof CorePictureMarkerSymbol
        ? PictureMarkerSymbol.createFromInternal((CorePictureMarkerSymbol) coreSymbol) : null;
  }

  public static ImageTiledLayer.NoDataTileBehavior toNoDataTileBehavior(
      com.esri.arcgisruntime.internal.jni.NoDataTileBehavior coreBehavior) {
    return convert(coreBehavior, ImageTiledLayer.NoDataTileBehavior.class);
  }

  public static com.esri.arcgisruntime.internal.jni.NoDataTileBehavior toCoreNoDataTileBehavior(
      ImageTiledLayer.NoDataTileBehavior behavior) {
    return convert(behavior, com.esri.arcgisruntime.internal.jni.NoDataTileBehavior.class);
  }

  /**
   * The overloads named convert differ only by parameter type, so the static type of the argument
   * decides the direction. A core TileImageFormat gives the API format, and the API format gives
   * the core one.
   */
  public static TileInfo.ImageFormat convert(TileImageFormat coreFormat) {
    return convert(coreFormat, TileInfo.ImageFormat.class);
  }

  public static TileImageFormat convert(TileInfo.ImageFormat format) {
    return convert(format, TileImageFormat.class);
  }

  public static RelationshipCardinality convert(com.esri.arcgisruntime.internal.jni.RelationshipCardinality coreValue) {
    return convert(coreValue, RelationshipCardinality.class);
  }

  public static RelationshipRole convert(com.esri.arcgisruntime.internal.jni.RelationshipRole coreValue) {
    return convert(coreValue, RelationshipRole.class);
  }

  public static AntiAliasingMode convert(com.esri.arcgisruntime.internal.jni.AntiAliasingMode coreValue) {
    return convert(coreValue, AntiAliasingMode.class);
  }

  public static TextAntiAliasingMode convert(com.esri.arcgisruntime.internal.jni.TextAntiAliasingMode coreValue) {
    return convert(coreValue, TextAntiAliasingMode.class);
  }

  public static TimeUnit convert(com.esri.arcgisruntime.internal.jni.TimeUnit coreValue) {
    return convert(coreValue, TimeUnit.class);
  }

  public static ServiceTimeInfo.TimeRelation convert(com.esri.arcgisruntime.internal.jni.TimeRelation coreValue) {
    return convert(coreValue, ServiceTimeInfo.TimeRelation.class);
  }

  public static WrapAroundMode toWrapAroundMode(com.esri.arcgisruntime.internal.jni.WrapAroundMode coreMode) {
    return convert(coreMode, WrapAroundMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.WrapAroundMode toCoreWrapAroundMode(WrapAroundMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.WrapAroundMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.AnimationCurve toCoreAnimationCurve(AnimationCurve curve) {
    return convert(curve, com.esri.arcgisruntime.internal.jni.AnimationCurve.class);
  }

  public static MgrsGrid.LabelUnit convert(MGRSGridLabelUnit coreUnit) {
    return convert(coreUnit, MgrsGrid.LabelUnit.class);
  }

  public static MGRSGridLabelUnit convert(MgrsGrid.LabelUnit unit) {
    return convert(unit, MGRSGridLabelUnit.class);
  }

  /**
   * The API job of a core job, of its kind; null for null.
   */
  public static Job createJob(CoreJob coreJob) {
    // Each recognised job kind is wrapped by its own API class. The two offline-map job kinds are
    // created with two null extra arguments, and any other core job class gives null.
    return coreJob instanceof CoreExportVectorTilesJob
        ? ExportVectorTilesJob.createFromInternal((CoreExportVectorTilesJob) coreJob)
        : coreJob instanceof CoreGenerateOfflineMapJob
        ? GenerateOfflineMapJob.createFromInternal((CoreGenerateOfflineMapJob) coreJob, null, null)
        : coreJob instanceof CoreDownloadPreplannedOfflineMapJob
        ? DownloadPreplannedOfflineMapJob.createFromInternal((CoreDownloadPreplannedOfflineMapJob) coreJob, null, null)
        : coreJob instanceof CoreOfflineMapSyncJob
        ? OfflineMapSyncJob.createFromInternal((CoreOfflineMapSyncJob) coreJob) : null;
  }

  public static Job.Status convertJobStatus(CoreJobStatus coreStatus) {
    return convert(coreStatus, Job.Status.class);
  }

  public static SyncGeodatabaseParameters.SyncDirection toSyncDirection(CoreSyncDirection coreDirection) {
    return convert(coreDirection, SyncGeodatabaseParameters.SyncDirection.class);
  }

  public static CoreSyncDirection fromSyncDirection(SyncGeodatabaseParameters.SyncDirection direction) {
    return convert(direction, CoreSyncDirection.class);
  }

  /**
   * The sync results of the layers, by layer.
   */
  public static Map<Layer, OfflineMapSyncLayerResult> toLayerResults(CoreArray results) {
    // A LinkedHashMap keeps the engine's result order for iteration.
    Map<Layer, OfflineMapSyncLayerResult> map = new LinkedHashMap<>();
    for (long i = 0; i < results.getSize(); i++) {
      // Each element is expected to hold an offline map sync layer result.
      CoreOfflineMapSyncLayerResult result = results.getElement(i).getOfflineMapSyncLayerResult();
      // toLayer can return null, so results for layers of unrecognised kinds share the null key.
      // When several results map to the same key, only the last one stays.
      map.put(toLayer(result.getLayer()), OfflineMapSyncLayerResult.createFromInternal(result));
    }
    // The caller gets a read-only view, and any attempt to change it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableMap(map);
  }

  public static AtmosphereEffect toAtmosphereEffect(com.esri.arcgisruntime.internal.jni.AtmosphereEffect coreEffect) {
    return convert(coreEffect, AtmosphereEffect.class);
  }

  public static com.esri.arcgisruntime.internal.jni.AtmosphereEffect toCoreAtmosphereEffect(AtmosphereEffect effect) {
    return convert(effect, com.esri.arcgisruntime.internal.jni.AtmosphereEffect.class);
  }

  public static LightingMode toLightingMode(com.esri.arcgisruntime.internal.jni.LightingMode coreMode) {
    return convert(coreMode, LightingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.LightingMode toCoreLightingMode(LightingMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.LightingMode.class);
  }

  public static LocationToScreenResult.SceneLocationVisibility sceneLocationVisibilityFromInternal(
      SceneLocationVisibility coreVisibility) {
    return convert(coreVisibility, LocationToScreenResult.SceneLocationVisibility.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SketchCreationMode toCoreSketchCreationMode(
      SketchCreationMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.SketchCreationMode.class);
  }

  public static SketchCreationMode toSketchCreationMode(
      com.esri.arcgisruntime.internal.jni.SketchCreationMode coreMode) {
    return convert(coreMode, SketchCreationMode.class);
  }

  /**
   * A new map of the dictionary's strings; null for null.
   */
  public static Map<String, String> toMap(CoreStringDictionary dictionary) {
    // A null dictionary gives null, not an empty map. executeServiceRequest passes this on as null
    // parameters.
    if (dictionary == null) {
      return null;
    }
    // Insertion order follows the engine's key array, which also sets the order of form or query
    // parameters built from this map.
    Map<String, String> map = new LinkedHashMap<>();
    CoreArray keys = dictionary.getKeys();
    for (long i = 0; i < keys.getSize(); i++) {
      CoreElement key = keys.getElement(i);
      // Each key's string is read twice: once for the map key and once to look up its value.
      map.put(key.getString(), dictionary.at(key.getString()));
      // Each key element is disposed after use, and the key array is disposed after the loop. The
      // dictionary itself stays the caller's to dispose.
      key.dispose();
    }
    keys.dispose();
    return map;
  }

  public static CorePortalItemType toCorePortalItemType(PortalItem.Type type) {
    return convert(type, CorePortalItemType.class);
  }

  public static PortalItem.Type toPortalItemType(CorePortalItemType coreType) {
    return convert(coreType, PortalItem.Type.class);
  }

  public static PortalItem.Access toAccess(CorePortalItemAccess coreAccess) {
    // Unlike the other conversions, a null core access gives UNKNOWN instead of null.
    return coreAccess != null ? convert(coreAccess, PortalItem.Access.class) : PortalItem.Access.UNKNOWN;
  }

  /**
   * @return the core access, or null for UNKNOWN, which the engine has no value for
   */
  public static CorePortalItemAccess toCorePortalItemAccess(PortalItem.Access access) {
    // Both null and UNKNOWN give null, so a round trip works out: UNKNOWN becomes null here, and
    // toAccess turns null back into UNKNOWN.
    return access != null && access != PortalItem.Access.UNKNOWN ? convert(access, CorePortalItemAccess.class) : null;
  }

  /**
   * The constant of the other enum whose name is the same but for underscores (the engine's names have none);
   * null for null.
   */
  private static <E extends Enum<E>> E convert(Enum<?> value, Class<E> type) {
    // Shared by the enum conversions above, so null passes through every one of them unchanged.
    if (value == null) {
      return null;
    }
    // Underscores are stripped from both sides, and case must still match. For example,
    // LocalItem.Type.MOBILE_MAP_PACKAGE becomes MOBILEMAPPACKAGE and would match a constant named
    // MOBILEMAPPACKAGE or MOBILE_MAP_PACKAGE.
    String name = value.name().replace("_", "");
    // A linear scan over a fresh constants array on every call. If two target constants differ
    // only by underscores, the first one declared wins.
    for (E constant : type.getEnumConstants()) {
      if (constant.name().replace("_", "").equals(name)) {
        return constant;
      }
    }
    // A constant that exists on one side only fails here instead of mapping to a default, so
    // adding an enum constant on one side needs a counterpart on the other.
    throw new IllegalArgumentException("No " + type.getSimpleName() + " for " + value);
  }
}
