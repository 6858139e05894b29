// Engine stand-in for the natives of CoreFeatureLayer: a FeatureModel.Layer with its display settings, its selection
// (by query on its table, or by feature) and the features it hides.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.SelectionMode;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreFeatureLayer.class)
public class ShadowCoreFeatureLayer {

  private static FeatureModel.Layer layer(long handle) {
    return Handles.get(handle);
  }

  private static long task(java.util.concurrent.Callable<List<Object>> work) {
    return ShadowCoreTask.start(() -> new FeatureModel.Result(work.call()));
  }

  @Implementation
  protected static long nativeCreateWithFeatureTable(long featureTable) {
    return Handles.put(new FeatureModel.Layer(Handles.get(featureTable), null, 0));
  }

  @Implementation
  protected static long nativeCreateWithItem(long portalItem, long layerId) {
    return Handles.put(new FeatureModel.Layer(null, Handles.get(portalItem), layerId));
  }

  @Implementation
  protected static long nativeGetFeatureTable(long handle) {
    return Handles.put(layer(handle).table);
  }

  @Implementation
  protected static long nativeGetRefreshInterval(long handle) {
    return layer(handle).refreshInterval;
  }

  @Implementation
  protected static void nativeSetRefreshInterval(long handle, long refreshInterval) {
    layer(handle).refreshInterval = refreshInterval;
  }

  @Implementation
  protected static byte[] nativeGetDefinitionExpression(long handle) {
    return ShadowCoreItem.bytes(layer(handle).definitionExpression);
  }

  @Implementation
  protected static void nativeSetDefinitionExpression(long handle, String definitionExpression) {
    layer(handle).definitionExpression = definitionExpression;
  }

  @Implementation
  protected static void nativeSetPopupDefinition(long handle, long popupDefinition) {
    layer(handle).popupDefinition = Handles.get(popupDefinition);
  }

  @Implementation
  protected static boolean nativeGetPopupEnabled(long handle) {
    return layer(handle).popupEnabled;
  }

  @Implementation
  protected static void nativeSetPopupEnabled(long handle, boolean popupEnabled) {
    layer(handle).popupEnabled = popupEnabled;
  }

  @Implementation
  protected static boolean nativeGetLabelsEnabled(long handle) {
    return layer(handle).labelsEnabled;
  }

  @Implementation
  protected static void nativeSetLabelsEnabled(long handle, boolean labelsEnabled) {
    layer(handle).labelsEnabled = labelsEnabled;
  }

  @Implementation
  protected static long nativeGetLabelDefinitions(long handle) {
    return Handles.put(new ArrayList<>(layer(handle).labels));
  }

  @Implementation
  protected static void nativeSetLabelDefinitions(long handle, long labelDefinitions) {
    layer(handle).labels = new ArrayList<>(Handles.<List<Object>>get(labelDefinitions));
  }

  @Implementation
  protected static long nativeGetRenderer(long handle) {
    return Handles.put(layer(handle).renderer());
  }

  @Implementation
  protected static void nativeSetRenderer(long handle, long renderer) {
    layer(handle).renderer = Handles.get(renderer);
  }

  @Implementation
  protected static void nativeResetRenderer(long handle) {
    layer(handle).renderer = null;
  }

  @Implementation
  protected static long nativeGetSelectionColor(long handle) {
    return Handles.put(layer(handle).selectionColor);
  }

  @Implementation
  protected static void nativeSetSelectionColor(long handle, long color) {
    layer(handle).selectionColor = Handles.get(color);
  }

  @Implementation
  protected static double nativeGetSelectionWidth(long handle) {
    return layer(handle).selectionWidth;
  }

  @Implementation
  protected static void nativeSetSelectionWidth(long handle, double selectionWidth) {
    layer(handle).selectionWidth = selectionWidth;
  }

  @Implementation
  protected static int nativeGetRenderingMode(long handle) {
    return layer(handle).renderingMode;
  }

  @Implementation
  protected static void nativeSetRenderingMode(long handle, int renderingMode) {
    layer(handle).renderingMode = renderingMode;
  }

  @Implementation
  protected static long nativeGetSceneProperties(long handle) {
    return Handles.put(layer(handle).sceneProperties);
  }

  @Implementation
  protected static long nativeGetSelectedFeatures(long handle) {
    FeatureModel.Layer layer = layer(handle);
    return task(() -> {
      synchronized (layer) {
        return new ArrayList<>(layer.selected);
      }
    });
  }

  @Implementation
  protected static long nativeSelectFeaturesAsync(long handle, long query, int mode) {
    FeatureModel.Layer layer = layer(handle);
    // This stub selects by the query's first entry alone, its where clause. The ArcGIS Runtime's
    // selectFeaturesAsync also filters by the other QueryParameters it is given, such as a
    // geometry or object IDs.
    String where = Handles.<String[]>get(query)[0];
    SelectionMode selectionMode = SelectionMode.fromValue(mode);
    return task(() -> {
      List<Object> found = layer.query(where);
      synchronized (layer) {
        if (selectionMode == SelectionMode.NEW) {
          layer.selected.clear();
        }
        if (selectionMode == SelectionMode.SUBTRACT) {
          layer.selected.removeAll(found);
        } else {
          layer.selected.addAll(found);
        }
      }
      return found;
    });
  }

  @Implementation
  protected static void nativeSelectFeature(long handle, long feature) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.selected.add(Handles.get(feature));
    }
  }

  @Implementation
  protected static void nativeUnselectFeature(long handle, long feature) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.selected.remove(Handles.<Object>get(feature));
    }
  }

  @Implementation
  protected static void nativeSelectFeatures(long handle, long features) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.selected.addAll(Handles.<List<Object>>get(features));
    }
  }

  @Implementation
  protected static void nativeUnselectFeatures(long handle, long features) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.selected.removeAll(Handles.<List<Object>>get(features));
    }
  }

  @Implementation
  protected static void nativeClearSelection(long handle) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.selected.clear();
    }
  }

  @Implementation
  protected static void nativeSetFeatureVisible(long handle, long feature, boolean visible) {
    setVisible(layer(handle), List.of(Handles.<Object>get(feature)), visible);
  }

  @Implementation
  protected static void nativeSetFeaturesVisible(long handle, long features, boolean visible) {
    setVisible(layer(handle), Handles.get(features), visible);
  }

  private static void setVisible(FeatureModel.Layer layer, List<Object> features, boolean visible) {
    synchronized (layer) {
      if (visible) {
        layer.hidden.removeAll(features);
      } else {
        layer.hidden.addAll(features);
      }
    }
  }

  @Implementation
  protected static void nativeResetFeaturesVisible(long handle) {
    FeatureModel.Layer layer = layer(handle);
    synchronized (layer) {
      layer.hidden.clear();
    }
  }
}
