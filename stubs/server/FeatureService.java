// Server stand-in: the feature services held in features.json, under /arcgis/rest/services/<name>/FeatureServer:
// the service and layer JSON, query (a where clause of comparisons of a field with a number or 'text', joined by
// AND, or objectIds), applyEdits' updates (the attributes of features by object id), each feature's attachments:
// the list, an attachment's bytes, addAttachment, updateAttachment and deleteAttachments (the data as base64 in the
// "attachment" form field), which change what the service holds; and replicas for offline use: createReplica,
// whose result file is the JSON the engine stand-in keeps as a local geodatabase (OfflineModel), and
// synchronizeReplica.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Answers feature service requests from in-memory JSON. handle routes each request by its path to
 * one of three places: the service JSON, a layer's answer (query, applyEdits, attachments) or the
 * replica operations. This all runs under one lock, so edits, the shared generation count and
 * replica state change one request at a time. Answers whose JSON holds "data" are sent as the
 * decoded bytes rather than as JSON.
 */
public final class FeatureService {

  /** The services by name, each {"service": ..., "layers": [layer JSON with its "features" and "attachments"]}. */
  public final JsonObject services;
  private long nextAttachmentId = 100;
  /** The edit count: each edit stamps the feature it changes with it (as "_gen"), so a sync finds later changes. */
  private int generation;
  /** The replicas by id: {layer ids, extent, server generation of the last sync, status queries so far}. */
  private final Map<String, Object[]> replicas = new java.util.HashMap<>();

  FeatureService() throws IOException {
    try (InputStream in = FeatureService.class.getResourceAsStream("/server/features.json")) {
      services = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  void handle(HttpExchange exchange) throws IOException {
    Map<String, String> parameters = StandInServer.parameters(exchange);
    String[] parts = exchange.getRequestURI().getPath().split("/");
    byte[] body;
    synchronized (this) {
      JsonObject service = services.getAsJsonObject(parts[4]);
      String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + String.join("/",
          java.util.Arrays.copyOf(parts, 6));
      JsonElement answer = service == null ? PortalService.error(404, "Service not found")
          : parts.length == 6 ? service.get("service")
          : !parts[6].matches("\\d+") ? replica(service, base, parts, parameters)
          : Integer.parseInt(parts[6]) >= service.getAsJsonArray("layers").size()
          ? PortalService.error(400, "Layer not found")
          : answer(service, parts, parameters);
      body = answer instanceof JsonObject && ((JsonObject) answer).has("data")
          ? Base64.getDecoder().decode(((JsonObject) answer).get("data").getAsString())
          : answer.toString().getBytes(StandardCharsets.UTF_8);
    }
    StandInServer.send(exchange, 200, "application/json", body);
  }

  private JsonElement answer(JsonObject service, String[] parts, Map<String, String> parameters) {
    JsonObject layer = service.getAsJsonArray("layers").get(Integer.parseInt(parts[6])).getAsJsonObject();
    if (parts.length == 7) {
      return describe(layer);
    } else if (parts[7].equals("query")) {
      JsonArray features = new JsonArray();
      String oidField = layer.get("objectIdField").getAsString();
      List<String> ids = parameters.containsKey("objectIds")
          ? Arrays.asList(parameters.get("objectIds").split(",")) : null;
      // Only objectIds and where select features in this stub; outFields, returnGeometry, a
      // geometry filter and paging parameters are ignored, so every attribute and geometry of each
      // match is returned, unlike an ArcGIS feature service, which honors them.
      try {
        for (JsonElement feature : layer.getAsJsonArray("features")) {
          JsonObject attributes = feature.getAsJsonObject().getAsJsonObject("attributes");
          if (ids != null ? ids.contains(attributes.get(oidField).getAsString())
              : engine.FeatureModel.matches(attributes, parameters.getOrDefault("where", "1=1"))) {
            features.add(feature);
          }
        }
      } catch (IllegalArgumentException e) {
        return PortalService.error(400, e.getMessage());
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("objectIdFieldName", oidField);
      answer.add("features", features);
      return answer;
    } else if (parts[7].equals("applyEdits")) {
      JsonObject answer = new JsonObject();
      answer.add("updateResults", update(layer, JsonParser.parseString(parameters.get("updates")).getAsJsonArray()));
      return answer;
    }
    JsonObject all = layer.getAsJsonObject("attachments");
    if (!all.has(parts[7])) {
      all.add(parts[7], new JsonArray());
    }
    JsonArray attachments = all.getAsJsonArray(parts[7]);
    String operation = parts[8];
    JsonObject answer = new JsonObject();
    if (operation.equals("attachments") && parts.length == 10) {
      return find(attachments, parts[9]);
    } else if (operation.equals("attachments")) {
      JsonArray infos = new JsonArray();
      for (JsonElement attachment : attachments) {
        JsonObject info = attachment.getAsJsonObject().deepCopy();
        info.remove("data");
        infos.add(info);
      }
      answer.add("attachmentInfos", infos);
    } else if (operation.equals("addAttachment") || operation.equals("updateAttachment")) {
      boolean add = operation.equals("addAttachment");
      JsonObject attachment = add ? new JsonObject() : find(attachments, parameters.get("attachmentId"));
      long id = add ? nextAttachmentId++ : attachment.get("id").getAsLong();
      attachment.addProperty("id", id);
      attachment.addProperty("name", parameters.get("name"));
      attachment.addProperty("contentType", parameters.get("contentType"));
      attachment.addProperty("size", Base64.getDecoder().decode(parameters.get("attachment")).length);
      attachment.addProperty("data", parameters.get("attachment"));
      if (add) {
        attachments.add(attachment);
      }
      JsonObject result = new JsonObject();
      result.addProperty("objectId", id);
      result.addProperty("success", true);
      answer.add(add ? "addAttachmentResult" : "updateAttachmentResult", result);
    } else if (operation.equals("deleteAttachments")) {
      JsonArray results = new JsonArray();
      for (String id : parameters.get("attachmentIds").split(",")) {
        JsonObject result = new JsonObject();
        result.addProperty("objectId", Long.parseLong(id));
        result.addProperty("success", attachments.remove(find(attachments, id)));
        results.add(result);
      }
      answer.add("deleteAttachmentResults", results);
    }
    return answer;
  }

  /** Applies the updates (features' attributes, by object id) and gives their results. */
  private JsonArray update(JsonObject layer, JsonArray updates) {
    JsonArray results = new JsonArray();
    String oidField = layer.get("objectIdField").getAsString();
    for (JsonElement update : updates) {
      JsonObject attributes = update.getAsJsonObject().getAsJsonObject("attributes");
      JsonObject result = new JsonObject();
      result.addProperty("objectId", attributes.get(oidField).getAsLong());
      result.addProperty("success", false);
      for (JsonElement feature : layer.getAsJsonArray("features")) {
        JsonObject held = feature.getAsJsonObject().getAsJsonObject("attributes");
        if (held.get(oidField).equals(attributes.get(oidField))) {
          attributes.entrySet().forEach(entry -> held.add(entry.getKey(), entry.getValue()));
          feature.getAsJsonObject().addProperty("_gen", ++generation);
          result.addProperty("success", true);
        }
      }
      if (!result.get("success").getAsBoolean()) {
        result.add("error", PortalService.error(1018, "Feature not found").getAsJsonObject("error"));
      }
      results.add(result);
    }
    return results;
  }

  /** The layer's JSON without its features and attachments. */
  private static JsonObject describe(JsonObject layer) {
    JsonObject described = layer.deepCopy();
    described.remove("features");
    described.remove("attachments");
    return described;
  }

  /**
   * createReplica (asynchronous: its status, then its result, the replica file), and synchronizeReplica (the
   * uploaded updates are applied, none if rollbackOnFailure and one fails, and the features of the replica's layers
   * and extent changed since its last sync down are returned).
   */
  private JsonElement replica(JsonObject service, String base, String[] parts, Map<String, String> parameters) {
    JsonObject answer = new JsonObject();
    if (parts[6].equals("createReplica")) {
      String id = "r" + (replicas.size() + 1);
      replicas.put(id, new Object[] {parameters.get("layers").split(","),
          JsonParser.parseString(parameters.get("geometry")).getAsJsonObject(), generation, new int[1]});
      answer.addProperty("statusUrl", base + "/jobs/" + id);
      return answer;
    }
    Object[] replica = replicas.get(parts.length > 7 ? parts[7] : parameters.get("replicaID"));
    if (replica == null) {
      return PortalService.error(404, "Replica not found");
    } else if (parts[6].equals("jobs")) {
      boolean done = ((int[]) replica[3])[0]++ > 0;
      answer.addProperty("status", done ? "Completed" : "Pending");
      if (done) {
        answer.addProperty("resultUrl", base + "/replicaFiles/" + parts[7]);
      }
      return answer;
    }
    JsonArray results = new JsonArray();
    JsonArray held = service.getAsJsonArray("layers").deepCopy();
    String direction = parameters.getOrDefault("syncDirection", "download");
    if (direction.equals("bidirectional") || direction.equals("upload")) {
      for (JsonElement edits : JsonParser.parseString(parameters.get("edits")).getAsJsonArray()) {
        JsonObject layer = service.getAsJsonArray("layers").get(edits.getAsJsonObject().get("id").getAsInt())
            .getAsJsonObject();
        JsonObject result = new JsonObject();
        result.add("id", layer.get("id"));
        result.add("updateResults", update(layer, edits.getAsJsonObject().getAsJsonArray("updates")));
        results.add(result);
      }
    }
    if (Boolean.parseBoolean(parameters.get("rollbackOnFailure")) && results.toString().contains("\"success\":false")) {
      service.add("layers", held); // none of the sync's edits stay; only the refusals are reported
      results.forEach(result -> result.getAsJsonObject().getAsJsonArray("updateResults").asList()
          .removeIf(update -> update.getAsJsonObject().get("success").getAsBoolean()));
    }
    answer.addProperty("replicaID", parts.length > 7 ? parts[7] : parameters.get("replicaID"));
    answer.add("editResults", results);
    boolean down = direction.equals("bidirectional") || direction.equals("download");
    int since = parts[6].equals("replicaFiles") ? -1 : (int) replica[2];
    if (down) {
      replica[2] = generation;
    }
    answer.addProperty("replicaServerGen", (int) replica[2]);
    JsonArray layers = new JsonArray();
    JsonObject extent = (JsonObject) replica[1];
    for (String id : (String[]) replica[0]) {
      JsonObject layer = service.getAsJsonArray("layers").get(Integer.parseInt(id)).getAsJsonObject();
      JsonObject copy = new JsonObject();
      copy.add("id", layer.get("id"));
      copy.add("layer", describe(layer));
      JsonArray features = new JsonArray();
      for (JsonElement feature : layer.getAsJsonArray("features")) {
        JsonObject point = feature.getAsJsonObject().getAsJsonObject("geometry");
        JsonElement stamp = feature.getAsJsonObject().get("_gen");
        if (point.get("x").getAsDouble() >= extent.get("xmin").getAsDouble()
            && point.get("x").getAsDouble() <= extent.get("xmax").getAsDouble()
            && point.get("y").getAsDouble() >= extent.get("ymin").getAsDouble()
            && point.get("y").getAsDouble() <= extent.get("ymax").getAsDouble()
            && (stamp != null ? stamp.getAsInt() : 0) > since && down) {
          features.add(feature);
        }
      }
      copy.add("features", features);
      layers.add(copy);
    }
    answer.add("layers", layers);
    return answer;
  }

  private static JsonObject find(JsonArray attachments, String id) {
    for (JsonElement attachment : attachments) {
      if (attachment.getAsJsonObject().get("id").getAsString().equals(id)) {
        return attachment.getAsJsonObject();
      }
    }
    return PortalService.error(404, "Attachment not found");
  }
}
