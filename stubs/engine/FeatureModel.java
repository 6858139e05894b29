// Engine stand-in: feature tables, features, feature layers, renderers and symbols. A service feature table loads
// its layer JSON (fields, geometry type, extent, spatial reference, drawing info, relationships, capabilities) from
// <url>?f=json, and queries <url>/query with a where clause or object ids, both as service requests. A feature is
// kept once per object id, so every query gives the same feature; loading it fetches its full attributes, and its
// attachment operations use <url>/<objectid>/attachments, addAttachment, updateAttachment and deleteAttachments, as
// feature service requests. A feature layer draws its table's features with the drawing info's renderer (simple or
// unique value, of simple marker symbols) and keeps its selection by query or by feature.
package engine;

import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import engine.GeometryModel.Envelope;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeatureModel {
  static final String[] FIELD_TYPES = {"esriFieldTypeSmallInteger", "esriFieldTypeInteger", "esriFieldTypeGUID",
      "esriFieldTypeSingle", "esriFieldTypeDouble", "esriFieldTypeDate", "esriFieldTypeString", "esriFieldTypeOID",
      "esriFieldTypeGlobalID", "esriFieldTypeBlob", "esriFieldTypeGeometry", "esriFieldTypeRaster",
      "esriFieldTypeXML"};
  static final String[] MARKER_STYLES = {"esriSMSCircle", "esriSMSCross", "esriSMSDiamond", "esriSMSSquare",
      "esriSMSTriangle", "esriSMSX"};

  private FeatureModel() {
  }

  /** The JSON object of a request's answer. */
  static JsonObject json(byte[] answer) {
    return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  static ShadowCoreRequest.Request newRequest(String url, RequestType type, String... parameters) {
    ShadowCoreRequest.Request request = new ShadowCoreRequest.Request(url, type.getValue());
    request.parameters.put("f", "json");
    for (int i = 0; i < parameters.length; i += 2) {
      request.parameters.put(parameters[i], parameters[i + 1]);
    }
    return request;
  }

  /** A field: name, alias and FieldType value. */
  public static final class Field {
    public final String name, alias;
    public final int type;

    Field(JsonObject json) {
      name = json.get("name").getAsString();
      alias = json.has("alias") ? json.get("alias").getAsString() : name;
      int index = java.util.Arrays.asList(FIELD_TYPES).indexOf(json.get("type").getAsString());
      type = index >= 0 ? index : FIELD_TYPES.length;
    }
  }

  /** A simple marker symbol: SimpleMarkerSymbolStyle value, ARGB colour and size. */
  public static final class Sym {
    public final int style, color;
    public final float size;

    public Sym(int style, int color, float size) {
      this.style = style;
      this.color = color;
      this.size = size;
    }

    static Sym of(JsonObject json) {
      JsonArray rgba = json.getAsJsonArray("color");
      int color = rgba.get(3).getAsInt() << 24 | rgba.get(0).getAsInt() << 16 | rgba.get(1).getAsInt() << 8
          | rgba.get(2).getAsInt();
      return new Sym(java.util.Arrays.asList(MARKER_STYLES).indexOf(json.get("style").getAsString()), color,
          json.get("size").getAsFloat());
    }
  }

  /** A legend entry: a renderer class's label and symbol. */
  public static final class Legend {
    public final String label;
    public final Sym symbol;

    Legend(String label, Sym symbol) {
      this.label = label;
      this.symbol = symbol;
    }
  }

  /** A renderer: simple (one symbol) or unique value (a class per value); its classes are its legend. */
  public static final class Renderer {
    public final boolean simple;
    public final List<Legend> classes = new ArrayList<>();

    public Renderer(Sym symbol) {
      simple = true;
      classes.add(new Legend("", symbol));
    }

    Renderer(JsonObject json) {
      simple = "simple".equals(json.get("type").getAsString());
      if (simple) {
        classes.add(new Legend(json.has("label") ? json.get("label").getAsString() : "",
            Sym.of(json.getAsJsonObject("symbol"))));
      } else {
        for (JsonElement info : json.getAsJsonArray("uniqueValueInfos")) {
          classes.add(new Legend(info.getAsJsonObject().get("label").getAsString(),
              Sym.of(info.getAsJsonObject().getAsJsonObject("symbol"))));
        }
      }
    }
  }

  /** An attachment of a feature. */
  public static final class Attachment {
    public final long id;
    public final String name, contentType;
    public final long size;

    Attachment(JsonObject json) {
      id = json.get("id").getAsLong();
      name = json.get("name").getAsString();
      contentType = json.get("contentType").getAsString();
      size = json.get("size").getAsLong();
    }
  }

  /** A query's features. */
  public static final class Result {
    public final List<Object> features;

    Result(List<Object> features) {
      this.features = features;
    }
  }

  /** A feature table of a layer of a feature service. */
  public static final class Table extends LoadableModel {
    public final String url;
    public volatile JsonObject layer;
    public Object popupDefinition;
    private final Map<Long, Feat> features = new HashMap<>();

    public Table(String url) {
      this.url = url;
    }

    @Override
    protected void doLoad() throws Exception {
      layer = json(request(newRequest(url, RequestType.SERVICEREQUEST)));
    }

    public String text(String key) {
      JsonElement value = layer != null ? layer.get(key) : null;
      return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    public SR sr() {
      return layer != null ? new SR(layer.getAsJsonObject("extent").getAsJsonObject("spatialReference")
          .get("wkid").getAsInt()) : null;
    }

    public Envelope extent() {
      if (layer == null) {
        return null;
      }
      JsonObject extent = layer.getAsJsonObject("extent");
      return new Envelope(extent.get("xmin").getAsDouble(), extent.get("ymin").getAsDouble(),
          extent.get("xmax").getAsDouble(), extent.get("ymax").getAsDouble(), Double.NaN, Double.NaN, Double.NaN,
          Double.NaN, false, false, sr());
    }

    public List<Object> fields() {
      List<Object> fields = new ArrayList<>();
      if (layer != null) {
        layer.getAsJsonArray("fields").forEach(field -> fields.add(new Field(field.getAsJsonObject())));
      }
      return fields;
    }

    boolean capable(String capability) {
      return text("capabilities") != null && text("capabilities").contains(capability);
    }

    /** The features the where clause selects, queried from the service. */
    public List<Object> query(String where) throws Exception {
      loadAndWait();
      return features(request(newRequest(url + "/query", RequestType.SERVICEREQUEST, "where", where, "outFields", "*",
          "returnGeometry", "true")));
    }

    /** The features of a query answer, each kept once per object id with its attributes and geometry updated. */
    synchronized List<Object> features(byte[] answer) {
      List<Object> found = new ArrayList<>();
      for (JsonElement element : json(answer).getAsJsonArray("features")) {
        JsonObject json = element.getAsJsonObject();
        Map<String, Object> attributes = new LinkedHashMap<>();
        json.getAsJsonObject("attributes").entrySet().forEach(
            entry -> attributes.put(entry.getKey(), ShadowCoreViewpoint.plain(entry.getValue())));
        long oid = ((Number) attributes.get(text("objectIdField"))).longValue();
        Feat feature = features.computeIfAbsent(oid, id -> new Feat(this));
        feature.attributes.putAll(attributes);
        JsonObject geometry = json.getAsJsonObject("geometry");
        if (geometry != null) {
          feature.geometry = Pt.xy(geometry.get("x").getAsDouble(), geometry.get("y").getAsDouble(), sr());
        }
        found.add(feature);
      }
      return found;
    }

    /** The relationship of this table's layer with the related table's layer, or null. */
    JsonObject relationship(Table related) {
      int relatedId = related.layer.get("id").getAsInt();
      for (JsonElement relationship : layer.getAsJsonArray("relationships")) {
        if (relationship.getAsJsonObject().get("relatedTableId").getAsInt() == relatedId) {
          return relationship.getAsJsonObject();
        }
      }
      return null;
    }
  }

  /** A feature of a service feature table: its attributes and point geometry. */
  public static final class Feat extends LoadableModel {
    public final Table table;
    public final Map<String, Object> attributes = new LinkedHashMap<>();
    public volatile Pt geometry;

    Feat(Table table) {
      this.table = table;
    }

    public long oid() {
      return ((Number) attributes.get(table.text("objectIdField"))).longValue();
    }

    /** Fetches the full feature by its object id. */
    @Override
    protected void doLoad() throws Exception {
      table.features(request(newRequest(table.url + "/query", RequestType.FEATURESERVICEREQUEST, "objectIds",
          Long.toString(oid()), "outFields", "*", "returnGeometry", "true")));
    }

    private ShadowCoreRequest.Request post(String operation, String... parameters) {
      ShadowCoreRequest.Request request = newRequest(table.url + "/" + oid() + "/" + operation,
          RequestType.FEATURESERVICEREQUEST, parameters);
      request.method = RequestMethod.POST.getValue();
      return request;
    }

    public List<Object> attachments() throws Exception {
      List<Object> attachments = new ArrayList<>();
      json(request(newRequest(table.url + "/" + oid() + "/attachments", RequestType.FEATURESERVICEREQUEST)))
          .getAsJsonArray("attachmentInfos").forEach(info -> attachments.add(new Attachment(info.getAsJsonObject())));
      return attachments;
    }

    /** Adds the attachment; gives it as the service now lists it. */
    public Attachment addAttachment(String name, String contentType, byte[] data) throws Exception {
      long id = json(request(post("addAttachment", "name", name, "contentType", contentType, "attachment",
          Base64.getEncoder().encodeToString(data)))).getAsJsonObject("addAttachmentResult").get("objectId").getAsLong();
      for (Object attachment : attachments()) {
        if (((Attachment) attachment).id == id) {
          return (Attachment) attachment;
        }
      }
      throw new ShadowCoreError.Failure(com.esri.arcgisruntime.internal.jni.ErrorCode.COMMONNOTFOUND,
          "Attachment " + id + " not listed");
    }

    public void updateAttachment(Attachment attachment, String name, String contentType, byte[] data) throws Exception {
      request(post("updateAttachment", "attachmentId", Long.toString(attachment.id), "name", name, "contentType",
          contentType, "attachment", Base64.getEncoder().encodeToString(data)));
    }

    public void deleteAttachments(List<?> attachments) throws Exception {
      List<String> ids = new ArrayList<>();
      attachments.forEach(attachment -> ids.add(Long.toString(((Attachment) attachment).id)));
      request(post("deleteAttachments", "attachmentIds", String.join(",", ids)));
    }

    /** Relates the features by the relationship between their tables: the destination takes the origin's key. */
    public void relate(Feat other, boolean relate) {
      JsonObject mine = table.relationship(other.table);
      JsonObject theirs = other.table.relationship(table);
      boolean origin = mine.get("role").getAsString().endsWith("Origin");
      Feat destination = origin ? other : this;
      Object key = (origin ? this : other).attributes.get((origin ? mine : theirs).get("keyField").getAsString());
      synchronized (destination.table) {
        destination.attributes.put((origin ? theirs : mine).get("keyField").getAsString(), relate ? key : null);
      }
    }
  }

  /** A feature layer: its table, display settings and selection. */
  public static final class Layer extends LayerModel {
    public volatile Table table;
    public final ShadowCorePortalItem.Item item;
    public final long layerId;
    public String definitionExpression = "";
    public long refreshInterval;
    public Object popupDefinition;
    public boolean popupEnabled = true, labelsEnabled;
    public List<Object> labels = new ArrayList<>();
    public Renderer renderer;
    public Object selectionColor = 0xFF00FFFF;
    public double selectionWidth = 1;
    public int renderingMode;
    public final int[] sceneProperties = new int[1];
    public final Set<Object> selected = new LinkedHashSet<>(), hidden = new LinkedHashSet<>();

    public Layer(Table table, ShadowCorePortalItem.Item item, long layerId) {
      this.table = table;
      this.item = item;
      this.layerId = layerId;
      identifyEnabled = true;
    }

    /** Loads the portal item and makes the table of its service's layer, if any, then loads the table. */
    @Override
    protected void doLoad() throws Exception {
      if (table == null) {
        item.requestOwner = this;
        item.loadAndWait();
        table = new Table(item.text("url") + "/" + layerId);
      }
      table.requestOwner = this;
      table.loadAndWait();
      fullExtent = table.extent();
      sr = table.sr();
      name = table.text("name");
    }

    /** The drawing info's renderer, unless one is set. */
    public synchronized Renderer renderer() {
      if (renderer == null && table.layer != null) {
        renderer = new Renderer(table.layer.getAsJsonObject("drawingInfo").getAsJsonObject("renderer"));
      }
      return renderer;
    }

    @Override
    public List<Object> legendInfos() {
      return renderer() != null ? new ArrayList<>(renderer().classes) : new ArrayList<>();
    }

    /** Queries the table, within the definition expression. */
    public List<Object> query(String where) throws Exception {
      String expression = definitionExpression;
      String clause = where == null || where.isEmpty() ? "1=1" : where;
      return table.query(expression == null || expression.isEmpty() ? clause
          : "(" + clause + ") AND (" + expression + ")");
    }

    public Layer copy() {
      Layer copy = new Layer(table, item, layerId);
      copy.definitionExpression = definitionExpression;
      copy.renderer = renderer;
      copy.opacity = opacity;
      copy.labelsEnabled = labelsEnabled;
      copy.labels = new ArrayList<>(labels);
      return copy;
    }
  }
}
