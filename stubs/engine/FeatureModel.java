// Engine stand-in: feature tables, features, feature layers, renderers and symbols. A service feature table loads
// its layer JSON (fields, geometry type, extent, spatial reference, drawing info, relationships, capabilities) from
// <url>?f=json, and queries <url>/query with a where clause or object ids, both as service requests. A feature is
// kept once per object id, so every query gives the same feature; loading it fetches its full attributes, and its
// attachment operations use <url>/<objectid>/attachments, addAttachment, updateAttachment and deleteAttachments, as
// feature service requests. A feature layer draws its table's features with the drawing info's renderer (simple or
// unique value, of simple marker symbols) and keeps its selection by query or by feature. A table's fields carry
// their domains (coded value, range, inherited), its feature types their templates and domains, and updating a
// feature posts it to <url>/applyEdits. A popup of a feature resolves {field} tokens from its attributes, with the
// table's popup definition or a default one made from the table's fields and capabilities. A table of a local
// geodatabase (see OfflineModel) reads its layer and features from the file, answers queries itself (where clauses
// are compared as the feature service stand-in compares them) and saves updates into the file, noting them as edits.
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
  private static final java.util.regex.Pattern COMPARISON = java.util.regex.Pattern.compile(
      "\\s*(\\w+)\\s*(<=|>=|<>|=|<|>)\\s*('[^']*'|[-\\d.]+)\\s*");
  static final String[] FIELD_TYPES = {"esriFieldTypeSmallInteger", "esriFieldTypeInteger", "esriFieldTypeGUID",
      "esriFieldTypeSingle", "esriFieldTypeDouble", "esriFieldTypeDate", "esriFieldTypeString", "esriFieldTypeOID",
      "esriFieldTypeGlobalID", "esriFieldTypeBlob", "esriFieldTypeGeometry", "esriFieldTypeRaster",
      "esriFieldTypeXML"};
  static final String[] MARKER_STYLES = {"esriSMSCircle", "esriSMSCross", "esriSMSDiamond", "esriSMSSquare",
      "esriSMSTriangle", "esriSMSX"};
  /** Writes attributes as a service takes them: nulls kept, dates as epoch milliseconds. */
  static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().registerTypeAdapter(
      java.time.Instant.class, (com.google.gson.JsonSerializer<java.time.Instant>) (instant, type, context) ->
          new com.google.gson.JsonPrimitive(instant.toEpochMilli())).create();

  private FeatureModel() {
  }

  /** The JSON object of a request's answer. */
  static JsonObject json(byte[] answer) {
    return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  /** A DATE field's value as the engine keeps it: the Instant of its epoch milliseconds. */
  static Object date(Object value) {
    return value instanceof Number ? java.time.Instant.ofEpochMilli(((Number) value).longValue()) : value;
  }

  static ShadowCoreRequest.Request newRequest(String url, RequestType type, String... parameters) {
    ShadowCoreRequest.Request request = new ShadowCoreRequest.Request(url, type.getValue());
    request.parameters.put("f", "json");
    for (int i = 0; i < parameters.length; i += 2) {
      request.parameters.put(parameters[i], parameters[i + 1]);
    }
    return request;
  }

  /** A field: name, alias, FieldType value, length (-1: none), whether it may be null or edited, and its domain. */
  public static final class Field {
    public final String name, alias;
    public final int type, length;
    public final boolean nullable, editable;
    public final Dom domain;

    Field(JsonObject json) {
      name = json.get("name").getAsString();
      alias = json.has("alias") ? json.get("alias").getAsString() : name;
      int index = java.util.Arrays.asList(FIELD_TYPES).indexOf(json.get("type").getAsString());
      type = index >= 0 ? index : FIELD_TYPES.length;
      length = json.has("length") ? json.get("length").getAsInt() : -1;
      nullable = !json.has("nullable") || json.get("nullable").getAsBoolean();
      editable = !json.has("editable") || json.get("editable").getAsBoolean();
      domain = Dom.of(json.get("domain"), type == 5);
    }
  }

  /** A domain: coded values (kind 0), a range (1; a DATE field's bounds as Instants) or inherited (2). */
  public static final class Dom {
    public final int kind;
    public final List<Object> codedValues = new ArrayList<>();
    public Object min, max;

    Dom(JsonObject json, boolean date) {
      String type = json.get("type").getAsString();
      kind = type.equals("codedValue") ? 0 : type.equals("range") ? 1 : 2;
      if (kind == 0) {
        json.getAsJsonArray("codedValues").forEach(value -> codedValues.add(new Object[] {
            ShadowCoreViewpoint.plain(value.getAsJsonObject().get("code")), value.getAsJsonObject().get("name").getAsString()}));
      } else if (kind == 1) {
        min = ShadowCoreViewpoint.plain(json.getAsJsonArray("range").get(0));
        max = ShadowCoreViewpoint.plain(json.getAsJsonArray("range").get(1));
        if (date) {
          min = date(min);
          max = date(max);
        }
      }
    }

    static Dom of(JsonElement json, boolean date) {
      return json != null && json.isJsonObject() ? new Dom(json.getAsJsonObject(), date) : null;
    }
  }

  /** A feature type: id, name, templates (name and prototype attributes) and domains by field. */
  public static final class FType {
    public final Object id;
    public final String name;
    public final List<Object> templates = new ArrayList<>();
    public final Map<String, Object> domains = new LinkedHashMap<>();

    FType(JsonObject json, List<Object> fields) {
      id = ShadowCoreViewpoint.plain(json.get("id"));
      name = json.get("name").getAsString();
      json.getAsJsonArray("templates").forEach(template -> templates.add(new Object[] {
          template.getAsJsonObject().get("name").getAsString(),
          ShadowCoreViewpoint.plain(template.getAsJsonObject().getAsJsonObject("prototype").get("attributes"))}));
      if (json.has("domains")) {
        json.getAsJsonObject("domains").entrySet().forEach(entry -> domains.put(entry.getKey(), Dom.of(entry.getValue(),
            fields.stream().anyMatch(field -> ((Field) field).type == 5 && ((Field) field).name.equals(entry.getKey())))));
      }
    }
  }

  /** A popup definition: title, description, fields, what it lets the user edit, whether it shows attachments. */
  public static final class PopupDef {
    public String title, description;
    public final List<Object> fields = new ArrayList<>();
    public boolean allowEdit, allowDelete, allowEditGeometry, showAttachments;
    public final List<Object> media = new ArrayList<>();

    /** The default definition of a table: each field shown but system ones; formats by type; the table's rights. */
    static PopupDef of(Table table) {
      PopupDef definition = new PopupDef();
      definition.title = "{" + table.text("displayField") + "}";
      for (Object object : table.fields()) {
        Field field = (Field) object;
        int type = field.type;
        boolean system = type == 7 || type == 8 || type >= 9;
        Object[] format = type == 3 || type == 4 ? new Object[] {true, 2, -1} : type <= 1 ? new Object[] {true, 0, -1}
            : type == 5 ? new Object[] {false, 0, 0} : null;
        definition.fields.add(new Object[] {field.name, field.alias, !system, field.editable && type != 7, format});
      }
      definition.allowEdit = table.capable("Update");
      definition.allowDelete = table.capable("Delete");
      definition.allowEditGeometry = table.capable("Update") && table.layer.get("allowGeometryUpdates").getAsBoolean();
      definition.showAttachments = table.layer.get("hasAttachments").getAsBoolean();
      return definition;
    }
  }

  /** A popup of a feature, with its definition. */
  public static final class Popup {
    public final Feat feature;
    public final PopupDef definition;

    public Popup(Feat feature, PopupDef definition) {
      this.feature = feature;
      this.definition = definition != null ? definition
          : feature.table.popupDefinition != null ? (PopupDef) feature.table.popupDefinition : PopupDef.of(feature.table);
    }

    /** The text with each {field} token replaced by the feature's value of the field ("" for none). */
    public String resolve(String text) {
      java.util.regex.Matcher token = java.util.regex.Pattern.compile("\\{(\\w+)\\}").matcher(text);
      StringBuffer resolved = new StringBuffer();
      while (token.find()) {
        Object value;
        synchronized (feature.table) {
          value = feature.attributes.get(token.group(1));
        }
        token.appendReplacement(resolved, java.util.regex.Matcher.quoteReplacement(value != null ? value.toString() : ""));
      }
      return token.appendTail(resolved).toString();
    }

    /** The symbol the table's renderer draws the feature with. */
    public Sym symbol() {
      Renderer renderer = new Renderer(feature.table.layer.getAsJsonObject("drawingInfo").getAsJsonObject("renderer"));
      Object value = feature.attributes.get(renderer.field);
      for (Legend legend : renderer.classes) {
        if (renderer.simple || String.valueOf(value).equals(legend.value)) {
          return legend.symbol;
        }
      }
      return null;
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

  /** A legend entry: a renderer class's label, symbol and the value it draws (null for a simple renderer). */
  public static final class Legend {
    public final String label, value;
    public final Sym symbol;

    Legend(String label, Sym symbol, String value) {
      this.label = label;
      this.symbol = symbol;
      this.value = value;
    }
  }

  /** A renderer: simple (one symbol) or unique value (a class per value); its classes are its legend. */
  public static final class Renderer {
    public final boolean simple;
    public final String field;
    public final List<Legend> classes = new ArrayList<>();

    public Renderer(Sym symbol) {
      simple = true;
      field = null;
      classes.add(new Legend("", symbol, null));
    }

    Renderer(JsonObject json) {
      simple = "simple".equals(json.get("type").getAsString());
      field = simple ? null : json.get("field1").getAsString();
      if (simple) {
        classes.add(new Legend(json.has("label") ? json.get("label").getAsString() : "",
            Sym.of(json.getAsJsonObject("symbol")), null));
      } else {
        for (JsonElement info : json.getAsJsonArray("uniqueValueInfos")) {
          classes.add(new Legend(info.getAsJsonObject().get("label").getAsString(),
              Sym.of(info.getAsJsonObject().getAsJsonObject("symbol")), info.getAsJsonObject().get("value").getAsString()));
        }
      }
    }
  }

  /** An attachment of a feature; its data is kept once fetched. */
  public static final class Attachment {
    public final long id;
    public final String name, contentType;
    public final long size;
    public Feat feature;
    public volatile byte[] data;

    /** Fetches the data from the service, once. */
    public byte[] data() throws Exception {
      if (data == null) {
        data = feature.request(newRequest(feature.table.url + "/" + feature.oid() + "/attachments/" + id,
            RequestType.FEATURESERVICEREQUEST));
      }
      return data;
    }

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
    private List<Object> fields, types;
    /** A table of a local geodatabase (OfflineModel's file format): the file, its layer id, the features edited. */
    public final String file;
    final int layerId;
    final Set<Long> edited = new LinkedHashSet<>();

    public Table(String url) {
      this(url, null, -1);
    }

    Table(String url, String file, int layerId) {
      this.url = url;
      this.file = file;
      this.layerId = layerId;
    }

    @Override
    protected void doLoad() throws Exception {
      if (file == null) {
        layer = json(request(newRequest(url, RequestType.SERVICEREQUEST)));
        return;
      }
      JsonObject local = OfflineModel.layerOf(OfflineModel.read(file), layerId);
      layer = local.getAsJsonObject("layer");
      local.getAsJsonArray("edited").forEach(oid -> edited.add(oid.getAsLong()));
      features(local.getAsJsonArray("features"));
    }

    /** Writes the features and the edited ones into the local geodatabase. */
    synchronized void save() throws java.io.IOException {
      JsonObject geodatabase = OfflineModel.read(file);
      JsonObject local = OfflineModel.layerOf(geodatabase, layerId);
      JsonArray saved = new JsonArray();
      for (Feat feature : features.values()) {
        saved.add(feature.toJson());
      }
      local.add("features", saved);
      local.add("edited", new com.google.gson.Gson().toJsonTree(edited));
      java.nio.file.Files.write(java.nio.file.Paths.get(file), geodatabase.toString().getBytes(StandardCharsets.UTF_8));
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
      return layer != null ? (Envelope) ShadowCoreViewpoint.shape(layer.get("extent")) : null;
    }

    /** The fields, the same objects each time once loaded. */
    public synchronized List<Object> fields() {
      if (fields == null && layer != null) {
        fields = new ArrayList<>();
        layer.getAsJsonArray("fields").forEach(field -> fields.add(new Field(field.getAsJsonObject())));
      }
      return fields != null ? fields : new ArrayList<>();
    }

    /** The feature types, the same objects each time once loaded. */
    public synchronized List<Object> types() {
      if (types == null && layer != null) {
        types = new ArrayList<>();
        if (layer.has("types")) {
          layer.getAsJsonArray("types").forEach(type -> types.add(new FType(type.getAsJsonObject(), fields())));
        }
      }
      return types != null ? types : new ArrayList<>();
    }

    /** Saves the feature's attributes with the service's applyEdits, or in the local geodatabase. */
    public Object update(Feat feature) throws Exception {
      if (file != null) {
        synchronized (this) {
          edited.add(((Number) feature.attributes.get(text("objectIdField"))).longValue());
          save();
        }
        return null;
      }
      JsonObject edit = new JsonObject();
      synchronized (this) {
        edit.add("attributes", GSON.toJsonTree(feature.attributes));
      }
      JsonArray updates = new JsonArray();
      updates.add(edit);
      ShadowCoreRequest.Request request = newRequest(url + "/applyEdits", RequestType.SERVICEREQUEST, "updates",
          updates.toString());
      request.method = RequestMethod.POST.getValue();
      JsonObject result = json(request(request)).getAsJsonArray("updateResults").get(0).getAsJsonObject();
      if (!result.get("success").getAsBoolean()) {
        throw new ShadowCoreError.Failure(com.esri.arcgisruntime.internal.jni.ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            "Update refused: " + result, null, null);
      }
      return null;
    }

    boolean capable(String capability) {
      return text("capabilities") != null && text("capabilities").contains(capability);
    }

    /** The features the where clause selects, queried from the service. */
    public List<Object> query(String where) throws Exception {
      loadAndWait();
      if (file != null) {
        List<Object> found = new ArrayList<>();
        synchronized (this) {
          for (Feat feature : features.values()) {
            if (matches(GSON.toJsonTree(feature.attributes).getAsJsonObject(), where)) {
              found.add(feature);
            }
          }
        }
        return found;
      }
      return features(request(newRequest(url + "/query", RequestType.SERVICEREQUEST, "where", where, "outFields", "*",
          "returnGeometry", "true")));
    }

    /** The features of a query answer, each kept once per object id with its attributes (dates as Instants) and
     * geometry updated. */
    List<Object> features(byte[] answer) {
      return features(json(answer).getAsJsonArray("features"));
    }

    synchronized List<Object> features(JsonArray answer) {
      List<Object> found = new ArrayList<>();
      for (JsonElement element : answer) {
        JsonObject json = element.getAsJsonObject();
        Map<String, Object> attributes = new LinkedHashMap<>();
        json.getAsJsonObject("attributes").entrySet().forEach(
            entry -> attributes.put(entry.getKey(), ShadowCoreViewpoint.plain(entry.getValue())));
        for (Object field : fields()) {
          if (((Field) field).type == 5) {
            attributes.computeIfPresent(((Field) field).name, (name, value) -> date(value));
          }
        }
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

    /** The feature as a service gives it: its attributes and point geometry. */
    JsonObject toJson() {
      JsonObject json = new JsonObject();
      json.add("attributes", GSON.toJsonTree(attributes));
      JsonObject point = new JsonObject();
      point.addProperty("x", geometry.x);
      point.addProperty("y", geometry.y);
      json.add("geometry", point);
      return json;
    }

    /** Fetches the full feature by its object id; a feature of a local geodatabase is whole already. */
    @Override
    protected void doLoad() throws Exception {
      if (table.file != null) {
        return;
      }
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
      attachments.forEach(attachment -> ((Attachment) attachment).feature = this);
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
        ShadowCorePortalItem.Item portalItem = (ShadowCorePortalItem.Item) item;
        portalItem.requestOwner = this;
        portalItem.loadAndWait();
        table = new Table(portalItem.text("url") + "/" + layerId);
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
      Layer copy = new Layer(table, (ShadowCorePortalItem.Item) item, layerId);
      copy.definitionExpression = definitionExpression;
      copy.renderer = renderer;
      copy.opacity = opacity;
      copy.labelsEnabled = labelsEnabled;
      copy.labels = new ArrayList<>(labels);
      return copy;
    }
  }

  /** Whether the attributes meet every comparison of the where clause ("1=1" always holds). */
  public static boolean matches(JsonObject attributes, String where) {
    for (String term : where.split("(?i)\\s+AND\\s+")) {
      java.util.regex.Matcher comparison = COMPARISON.matcher(term.replaceAll("[()]", " "));
      if (!comparison.matches()) {
        throw new IllegalArgumentException("Unsupported where clause: " + where);
      }
      String field = comparison.group(1);
      String literal = comparison.group(3);
      JsonElement value = field.equals("1") ? JsonParser.parseString("1") : attributes.get(field.toLowerCase(java.util.Locale.ROOT));
      if (value == null || value.isJsonNull()) {
        return false;
      }
      int order = literal.startsWith("'") ? value.getAsString().compareTo(literal.substring(1, literal.length() - 1))
          : Double.compare(value.getAsDouble(), Double.parseDouble(literal));
      String op = comparison.group(2);
      boolean holds = op.equals("=") ? order == 0 : op.equals("<>") ? order != 0 : op.equals("<") ? order < 0
          : op.equals(">") ? order > 0 : op.equals("<=") ? order <= 0 : order >= 0;
      if (!holds) {
        return false;
      }
    }
    return true;
  }
}
