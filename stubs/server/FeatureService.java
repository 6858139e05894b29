// Server stand-in: the feature services held in features.json, under /arcgis/rest/services/<name>/FeatureServer:
// the service and layer JSON, query (a where clause of comparisons of a field with a number or 'text', joined by
// AND, or objectIds), applyEdits' updates (the attributes of features by object id), and each feature's
// attachments: the list, an attachment's bytes, addAttachment, updateAttachment and deleteAttachments (the data as
// base64 in the "attachment" form field), which change what the service holds.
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
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeatureService {

  private static final Pattern COMPARISON = Pattern.compile("\\s*(\\w+)\\s*(<=|>=|<>|=|<|>)\\s*('[^']*'|[-\\d.]+)\\s*");

  /** The services by name, each {"service": ..., "layers": [layer JSON with its "features" and "attachments"]}. */
  public final JsonObject services;
  private long nextAttachmentId = 100;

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
      JsonElement answer = service == null ? PortalService.error(404, "Service not found")
          : parts.length == 6 ? service.get("service") : answer(service, parts, parameters);
      body = answer instanceof JsonObject && ((JsonObject) answer).has("data")
          ? Base64.getDecoder().decode(((JsonObject) answer).get("data").getAsString())
          : answer.toString().getBytes(StandardCharsets.UTF_8);
    }
    StandInServer.send(exchange, 200, "application/json", body);
  }

  private JsonElement answer(JsonObject service, String[] parts, Map<String, String> parameters) {
    JsonObject layer = service.getAsJsonArray("layers").get(Integer.parseInt(parts[6])).getAsJsonObject();
    if (parts.length == 7) {
      JsonObject described = layer.deepCopy();
      described.remove("features");
      described.remove("attachments");
      return described;
    } else if (parts[7].equals("query")) {
      JsonArray features = new JsonArray();
      String oidField = layer.get("objectIdField").getAsString();
      List<String> ids = parameters.containsKey("objectIds")
          ? Arrays.asList(parameters.get("objectIds").split(",")) : null;
      for (JsonElement feature : layer.getAsJsonArray("features")) {
        JsonObject attributes = feature.getAsJsonObject().getAsJsonObject("attributes");
        if (ids != null ? ids.contains(attributes.get(oidField).getAsString())
            : matches(attributes, parameters.getOrDefault("where", "1=1"))) {
          features.add(feature);
        }
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("objectIdFieldName", oidField);
      answer.add("features", features);
      return answer;
    } else if (parts[7].equals("applyEdits")) {
      JsonArray results = new JsonArray();
      String oidField = layer.get("objectIdField").getAsString();
      for (JsonElement update : JsonParser.parseString(parameters.get("updates")).getAsJsonArray()) {
        JsonObject attributes = update.getAsJsonObject().getAsJsonObject("attributes");
        JsonObject result = new JsonObject();
        result.addProperty("objectId", attributes.get(oidField).getAsLong());
        result.addProperty("success", false);
        for (JsonElement feature : layer.getAsJsonArray("features")) {
          JsonObject held = feature.getAsJsonObject().getAsJsonObject("attributes");
          if (held.get(oidField).equals(attributes.get(oidField))) {
            attributes.entrySet().forEach(entry -> held.add(entry.getKey(), entry.getValue()));
            result.addProperty("success", true);
          }
        }
        results.add(result);
      }
      JsonObject answer = new JsonObject();
      answer.add("updateResults", results);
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

  private static JsonObject find(JsonArray attachments, String id) {
    for (JsonElement attachment : attachments) {
      if (attachment.getAsJsonObject().get("id").getAsString().equals(id)) {
        return attachment.getAsJsonObject();
      }
    }
    return PortalService.error(404, "Attachment not found");
  }

  /** Whether the attributes meet every comparison of the where clause ("1=1" always holds). */
  static boolean matches(JsonObject attributes, String where) {
    for (String term : where.split("(?i)\\s+AND\\s+")) {
      Matcher comparison = COMPARISON.matcher(term.replaceAll("[()]", " "));
      if (!comparison.matches()) {
        throw new IllegalArgumentException("Unsupported where clause: " + where);
      }
      String field = comparison.group(1);
      String literal = comparison.group(3);
      JsonElement value = field.equals("1") ? JsonParser.parseString("1") : attributes.get(field.toLowerCase(Locale.ROOT));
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
