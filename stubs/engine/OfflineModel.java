// Engine stand-in: taking web maps offline and syncing them back.
// The task loads a web map's portal item and its data ("operationalLayers" of ArcGISFeatureLayer entries with their
// "url"), or takes a loaded web map, and reads each layer's service JSON, all through dictionary requests. A
// layer can go offline when its capabilities hold "Sync". Preplanned areas are the web map item's related items of
// type Map2Area; an area item's data holds its "extent".
// Taking an area offline (or downloading a preplanned one) asks each sync-enabled service for a replica of its
// layers in the area: POST <service>/createReplica, polling the status URL it answers until it is Completed, then
// downloading the result URL with a file request into <directory>/p13/<service name>.geodatabase. That file is the
// local geodatabase: {"replicaID", "replicaServerGen", "layers": [{"id", "layer": the layer's JSON, "features": [...],
// "edited": [object ids edited offline]}]}. The offline map is written as a package directory (see PackageModel):
// item.json and maps/0.json, whose operationalLayers name each layer's url, layerId and geodatabase.
// Syncing sends each geodatabase's edits (multipart POST <service>/synchronizeReplica, the edits JSON as its "edits"
// part, with the replica id, its server generation, the direction and rollbackOnFailure), takes the service's
// changes into the local features, and reports each layer's result and the edits the service refused.
package engine;

import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import engine.GeometryModel.Shape;
import engine.ShadowCoreError.Failure;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OfflineModel {
  private static final String[] DIRECTIONS = {"none", "download", "upload", "bidirectional"};

  private OfflineModel() {
  }

  static JsonObject read(String file) throws IOException {
    return FeatureModel.json(Files.readAllBytes(new File(file).toPath()));
  }

  static void write(String file, JsonObject json) throws IOException {
    Files.write(new File(file).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** The entry of a layer in a local geodatabase. */
  static JsonObject layerOf(JsonObject geodatabase, int id) {
    for (JsonElement layer : geodatabase.getAsJsonArray("layers")) {
      if (layer.getAsJsonObject().get("id").getAsInt() == id) {
        JsonObject entry = layer.getAsJsonObject();
        if (!entry.has("edited")) {
          entry.add("edited", new JsonArray());
        }
        return entry;
      }
    }
    throw new IllegalStateException("No layer " + id + " in the geodatabase");
  }

  /** The parameters of taking a map offline: the area. */
  public static final class Params {
    public Shape area;
  }

  /** Whether a layer can go offline, and why not. */
  public static final class Capability {
    public final Object layer;
    public final Failure error;

    Capability(Object layer, Failure error) {
      this.layer = layer;
      this.error = error;
    }
  }

  /** What parameters let go offline. */
  public static final class Capabilities {
    public final List<Object> layers = new ArrayList<>();
  }

  /** A preplanned area: its map area item. */
  public static final class Area {
    public final ShadowCorePortalItem.Item item;

    Area(ShadowCorePortalItem.Item item) {
      this.item = item;
    }
  }

  /** The sync parameters: a CoreSyncDirection value and whether a failure rolls the sync back. */
  public static final class SyncParams {
    public int direction = 3;
    public boolean rollbackOnFailure;
  }

  /** The sync result of a layer: the edits the service refused (a sync that fails as a whole fails its job). */
  public static final class LayerResult {
    public final Object layer;
    public final List<Object> editErrors = new ArrayList<>();

    LayerResult(Object layer) {
      this.layer = layer;
    }
  }

  /** An edit the service refused: the feature's object id and the error. */
  public static final class EditError {
    public final long objectId;
    public final Failure error;

    EditError(long objectId, Failure error) {
      this.objectId = objectId;
      this.error = error;
    }
  }

  /** An offline map task: the web map, from its item once loaded. */
  public static final class Task extends LoadableModel {
    public volatile PackageModel.Map map;
    public final ShadowCorePortalItem.Item item;

    Task(PackageModel.Map map, ShadowCorePortalItem.Item item) {
      this.map = map;
      this.item = item;
    }

    private JsonObject dictionary(String url, String... parameters) throws Exception {
      return FeatureModel.json(request(FeatureModel.newRequest(url, RequestType.DICTIONARYREQUEST, parameters)));
    }

    @Override
    protected void doLoad() throws Exception {
      if (item != null && item.getStatus() != LOADED) {
        item.json = dictionary(item.url());
        item.loaded();
      }
      if (map == null) {
        JsonObject data = dictionary(item.url() + "/data");
        PackageModel.Map webMap = new PackageModel.Map(item, data.toString());
        for (JsonElement layer : data.getAsJsonArray("operationalLayers")) {
          String url = layer.getAsJsonObject().get("url").getAsString();
          webMap.layers.add(new FeatureModel.Layer(new FeatureModel.Table(url), null,
              Long.parseLong(url.substring(url.lastIndexOf('/') + 1))));
        }
        map = webMap;
      }
      for (Object layer : map.layers) {
        FeatureModel.Table table = ((FeatureModel.Layer) layer).table;
        if (table.layer == null) {
          table.layer = dictionary(table.url);
          table.loaded();
        }
      }
    }

    Capabilities capabilities() throws Exception {
      loadAndWait();
      Capabilities capabilities = new Capabilities();
      for (Object layer : map.layers) {
        capabilities.layers.add(new Capability(layer, ((FeatureModel.Layer) layer).table.capable("Sync") ? null
            : new Failure(com.esri.arcgisruntime.internal.jni.ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                "The layer's service is not sync enabled", null, null)));
      }
      return capabilities;
    }

    List<Object> areas() throws Exception {
      loadAndWait();
      List<Object> areas = new ArrayList<>();
      for (JsonElement related : dictionary(item.url() + "/relatedItems", "relationshipType", "Map2Area",
          "direction", "forward").getAsJsonArray("relatedItems")) {
        ShadowCorePortalItem.Item area = new ShadowCorePortalItem.Item(item.portal, related.getAsJsonObject());
        area.loaded();
        areas.add(new Area(area));
      }
      return areas;
    }
  }

  /** Takes an area of the task's web map offline, or downloads a preplanned area, into the directory. */
  public static final class Generate extends JobModel {
    final Task task;
    final Shape area;
    final Area preplanned;
    final String directory;
    public volatile PackageModel.Map offlineMap;

    Generate(Task task, Shape area, Area preplanned, String directory) {
      this.task = task;
      this.area = area;
      this.preplanned = preplanned;
      this.directory = directory;
    }

    @Override
    public int type() {
      return preplanned == null ? 1 : 2;
    }

    /** Saves the loaded task's item, web map and layers, the area or preplanned area item, and the directory. */
    @Override
    protected void save(JsonObject json) {
      json.addProperty("portal", task.item.portal.url);
      json.add("item", task.item.json);
      json.addProperty("map", task.map.json);
      JsonArray layers = new JsonArray();
      for (Object layer : task.map.layers) {
        JsonObject entry = new JsonObject();
        entry.addProperty("url", ((FeatureModel.Layer) layer).table.url);
        entry.addProperty("layerId", ((FeatureModel.Layer) layer).layerId);
        entry.add("layer", ((FeatureModel.Layer) layer).table.layer);
        layers.add(entry);
      }
      json.add("layers", layers);
      json.add("area", area != null ? VectorTileModel.extentOf(area) : null);
      json.add("preplanned", preplanned != null ? preplanned.item.json : null);
      json.addProperty("directory", directory);
    }

    static Generate restore(JsonObject json) {
      ShadowCorePortal.Portal portal = new ShadowCorePortal.Portal(json.get("portal").getAsString());
      ShadowCorePortalItem.Item item = new ShadowCorePortalItem.Item(portal, json.getAsJsonObject("item"));
      PackageModel.Map map = new PackageModel.Map(item, json.get("map").getAsString());
      for (JsonElement layer : json.getAsJsonArray("layers")) {
        FeatureModel.Table table = new FeatureModel.Table(layer.getAsJsonObject().get("url").getAsString());
        table.layer = layer.getAsJsonObject().getAsJsonObject("layer");
        map.layers.add(new FeatureModel.Layer(table, null, layer.getAsJsonObject().get("layerId").getAsLong()));
      }
      Task task = new Task(map, item);
      task.loaded();
      return new Generate(task, ShadowCoreViewpoint.shape(json.get("area")), json.get("preplanned").isJsonNull()
          ? null : new Area(new ShadowCorePortalItem.Item(portal, json.getAsJsonObject("preplanned"))),
          json.get("directory").getAsString());
    }

    @Override
    protected void run() throws Exception {
      task.loadAndWait();
      JsonObject extent = preplanned == null ? VectorTileModel.extentOf(area) : FeatureModel.json(request(
          FeatureModel.newRequest(preplanned.item.url() + "/data", RequestType.HTTPREQUEST)))
          .getAsJsonObject("extent");
      Map<String, List<FeatureModel.Layer>> services = new LinkedHashMap<>();
      for (Object layer : task.map.layers) {
        FeatureModel.Table table = ((FeatureModel.Layer) layer).table;
        if (table.capable("Sync")) {
          services.computeIfAbsent(table.url.substring(0, table.url.lastIndexOf('/')), url -> new ArrayList<>())
              .add((FeatureModel.Layer) layer);
        }
      }
      JsonArray layers = new JsonArray();
      for (Map.Entry<String, List<FeatureModel.Layer>> service : services.entrySet()) {
        StringBuilder ids = new StringBuilder();
        service.getValue().forEach(layer -> ids.append(ids.length() > 0 ? "," : "").append(layer.layerId));
        ShadowCoreRequest.Request create = FeatureModel.newRequest(service.getKey() + "/createReplica",
            RequestType.HTTPREQUEST, "layers", ids.toString(), "geometry", extent.toString(), "geometryType", "esriGeometryEnvelope",
            "syncModel", "perLayer", "dataFormat", "json", "async", "true");
        create.method = RequestMethod.POST.getValue();
        String status = FeatureModel.json(request(create)).get("statusUrl").getAsString();
        JsonObject answer;
        do {
          checkpoint();
          Thread.sleep(20);
          answer = FeatureModel.json(request(FeatureModel.newRequest(status, RequestType.HTTPREQUEST)));
        } while (!answer.get("status").getAsString().equals("Completed"));
        String name = service.getKey().replaceAll(".*/services/([^/]+)/.*", "$1");
        ShadowCoreRequest.Request file = new ShadowCoreRequest.Request(answer.get("resultUrl").getAsString(),
            RequestType.FILEREQUEST.getValue());
        file.path = new File(directory, "p13/" + name + ".geodatabase").getPath();
        request(file);
        message("Took " + name + " offline");
        for (FeatureModel.Layer layer : service.getValue()) {
          JsonObject entry = new JsonObject();
          entry.addProperty("title", layer.table.text("name"));
          entry.addProperty("url", layer.table.url);
          entry.addProperty("layerId", layer.layerId);
          entry.addProperty("geodatabase", "p13/" + name + ".geodatabase");
          layers.add(entry);
        }
      }
      JsonObject item = new JsonObject();
      item.addProperty("type", "Mobile Map Package");
      item.addProperty("title", task.item != null ? task.item.text("title") : null);
      item.addProperty("originalPortalItemId", task.item != null ? task.item.text("id") : null);
      JsonObject offline = new JsonObject();
      offline.add("title", item.get("title"));
      offline.addProperty("type", "Mobile Map");
      offline.add("spatialReference", extent.get("spatialReference"));
      offline.add("operationalLayers", layers);
      new File(directory, "maps").mkdirs();
      write(new File(directory, "item.json").getPath(), item);
      write(new File(directory, "maps/0.json").getPath(), offline);
      PackageModel.Package written = new PackageModel.Package(directory);
      written.loadAndWait();
      offlineMap = written.maps.get(0);
    }
  }

  /** An offline map sync task: the offline map. */
  public static final class SyncTask extends LoadableModel {
    final PackageModel.Map map;

    SyncTask(PackageModel.Map map) {
      this.map = map;
    }

    @Override
    protected void doLoad() throws Exception {
      for (Object layer : map.layers) {
        ((FeatureModel.Layer) layer).table.loadAndWait();
      }
    }
  }

  /** Syncs the geodatabases of an offline map with their services. */
  public static final class Sync extends JobModel {
    final SyncTask task;
    final SyncParams params;
    public final List<Object> results = new ArrayList<>();

    Sync(SyncTask task, SyncParams params) {
      this.task = task;
      this.params = params;
    }

    @Override
    public int type() {
      return 3;
    }

    /** Saves the offline map's package and map, and the parameters. */
    @Override
    protected void save(JsonObject json) {
      json.addProperty("package", ((PackageModel.LocalItem) task.map.item).path);
      json.addProperty("map", task.map.json);
      json.addProperty("direction", params.direction);
      json.addProperty("rollbackOnFailure", params.rollbackOnFailure);
    }

    static Sync restore(JsonObject json) throws Exception {
      PackageModel.Package written = new PackageModel.Package(json.get("package").getAsString());
      written.loadAndWait();
      SyncParams params = new SyncParams();
      params.direction = json.get("direction").getAsInt();
      params.rollbackOnFailure = json.get("rollbackOnFailure").getAsBoolean();
      return new Sync(new SyncTask(written.maps.stream().filter(map -> map.json.equals(json.get("map").getAsString()))
          .findFirst().get()), params);
    }

    @Override
    protected void run() throws Exception {
      task.loadAndWait();
      Map<String, List<FeatureModel.Layer>> geodatabases = new LinkedHashMap<>();
      for (Object layer : task.map.layers) {
        FeatureModel.Layer featureLayer = (FeatureModel.Layer) layer;
        geodatabases.computeIfAbsent(featureLayer.table.file, file -> new ArrayList<>()).add(featureLayer);
      }
      boolean upload = params.direction >= 2;
      for (Map.Entry<String, List<FeatureModel.Layer>> geodatabase : geodatabases.entrySet()) {
        JsonObject local = read(geodatabase.getKey());
        JsonArray edits = new JsonArray();
        Map<Long, LayerResult> byId = new LinkedHashMap<>();
        for (FeatureModel.Layer layer : geodatabase.getValue()) {
          LayerResult result = new LayerResult(layer);
          byId.put(layer.layerId, result);
          results.add(result);
          JsonArray updates = new JsonArray();
          for (Object feature : layer.table.query("1=1")) {
            synchronized (layer.table) {
              if (upload && layer.table.edited.contains(((FeatureModel.Feat) feature).oid())) {
                updates.add(((FeatureModel.Feat) feature).toJson());
              }
            }
          }
          JsonObject edit = new JsonObject();
          edit.addProperty("id", layer.layerId);
          edit.add("updates", updates);
          edits.add(edit);
        }
        String url = geodatabase.getValue().get(0).table.url;
        ShadowCoreRequest.Request sync = FeatureModel.newRequest(url.substring(0, url.lastIndexOf('/'))
            + "/synchronizeReplica", RequestType.HTTPREQUEST, "replicaID", local.get("replicaID").getAsString(),
            "replicaServerGen", local.get("replicaServerGen").getAsString(), "syncDirection",
            DIRECTIONS[params.direction], "rollbackOnFailure", Boolean.toString(params.rollbackOnFailure),
            "async", "false");
        sync.method = RequestMethod.MULTIPARTPOST.getValue();
        sync.attachment = new ShadowCoreRequest.Attachment("edits", "edits.json", "application/json",
            edits.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = FeatureModel.json(request(sync));
        for (JsonElement layerEdits : answer.getAsJsonArray("editResults")) {
          LayerResult result = byId.get(layerEdits.getAsJsonObject().get("id").getAsLong());
          FeatureModel.Table table = ((FeatureModel.Layer) result.layer).table;
          for (JsonElement update : layerEdits.getAsJsonObject().getAsJsonArray("updateResults")) {
            JsonObject outcome = update.getAsJsonObject();
            long oid = outcome.get("objectId").getAsLong();
            if (outcome.get("success").getAsBoolean()) {
              synchronized (table) {
                table.edited.remove(oid);
              }
            } else {
              JsonObject error = outcome.getAsJsonObject("error");
              result.editErrors.add(new EditError(oid, new Failure(error.get("code").getAsInt(),
                  error.get("message").getAsString(), null, null)));
            }
          }
        }
        for (JsonElement changes : answer.getAsJsonArray("layers")) {
          LayerResult result = byId.get(changes.getAsJsonObject().get("id").getAsLong());
          ((FeatureModel.Layer) result.layer).table.features(changes.getAsJsonObject().getAsJsonArray("features"));
        }
        for (FeatureModel.Layer layer : geodatabase.getValue()) {
          layer.table.save();
        }
        JsonObject saved = read(geodatabase.getKey());
        saved.add("replicaServerGen", answer.get("replicaServerGen"));
        write(geodatabase.getKey(), saved);
        message("Synced " + geodatabase.getKey());
      }
    }
  }
}
