// Server stand-in: the vector tile services held in vectortiles.json, under
// /arcgis/rest/services/<name>/VectorTileServer: the service JSON, its style resources, tiles by level/row/column
// (each tile's bytes name it), and exportTiles as an asynchronous job. The export (a POST whose exportExtent part
// holds the area's envelope JSON, with the levels to export) is submitted, executes at the first status query and ends
// at the next: it fails when the area lies outside the service's full extent, else its result is a .vtpk, a zip of
// the style and of the tiles (p12/tile/<level>/<row>/<column>.pbf) that cover the area at each level. A
// service whose JSON has exportTilesAllowed false refuses the export with an error.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VectorTileService {

  /** The services by name, each {"service": ..., "resources": {path: JSON}}. */
  public final JsonObject services;
  /** The export jobs by id: {status, final status, final message, result (the zip), messages so far}. */
  private final Map<String, Object[]> jobs = new HashMap<>();

  VectorTileService() throws IOException {
    try (InputStream in = VectorTileService.class.getResourceAsStream("/server/vectortiles.json")) {
      services = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  void handle(HttpExchange exchange) throws IOException {
    Map<String, String> parameters = StandInServer.parameters(exchange);
    String path = exchange.getRequestURI().getPath();
    String name = path.split("/")[4];
    String rest = path.substring(path.indexOf("/VectorTileServer") + "/VectorTileServer".length());
    JsonObject service = services.getAsJsonObject(name);
    Object answer;
    synchronized (this) {
      answer = service == null ? PortalService.error(404, "Service not found") : answer(service, rest, parameters);
    }
    StandInServer.send(exchange, 200, answer instanceof byte[] ? "application/octet-stream" : "application/json",
        answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8));
  }

  private Object answer(JsonObject service, String rest, Map<String, String> parameters) throws IOException {
    JsonObject info = service.getAsJsonObject("service");
    if (rest.isEmpty() || rest.equals("/")) {
      return info;
    } else if (rest.startsWith("/resources/")) {
      JsonElement resource = service.getAsJsonObject("resources").get(rest.substring("/resources/".length()));
      return resource != null ? resource : PortalService.error(404, "Resource not found");
    } else if (rest.startsWith("/tile/")) {
      return ("tile " + rest.substring(6).replace(".pbf", "")).getBytes(StandardCharsets.UTF_8);
    } else if (rest.equals("/exportTiles") && info.has("exportTilesAllowed")
        && !info.get("exportTilesAllowed").getAsBoolean()) {
      return PortalService.error(400, "Export tiles is not allowed on this service");
    } else if (rest.equals("/exportTiles")) {
      JsonObject extent = JsonParser.parseString(parameters.get("exportExtent")).getAsJsonObject();
      JsonObject full = info.getAsJsonObject("fullExtent");
      boolean inside = extent.get("xmin").getAsDouble() >= full.get("xmin").getAsDouble()
          && extent.get("xmax").getAsDouble() <= full.get("xmax").getAsDouble()
          && extent.get("ymin").getAsDouble() >= full.get("ymin").getAsDouble()
          && extent.get("ymax").getAsDouble() <= full.get("ymax").getAsDouble();
      String id = "j" + (jobs.size() + 1);
      jobs.put(id, new Object[] {"esriJobSubmitted", inside ? "esriJobSucceeded" : "esriJobFailed",
          inside ? "Packed the tiles of levels " + parameters.get("levels")
              : "The export extent is outside the service's extent",
          inside ? pack(service, extent, parameters.get("levels")) : null, new JsonArray()});
      JsonObject submitted = new JsonObject();
      submitted.addProperty("jobId", id);
      submitted.addProperty("jobStatus", "esriJobSubmitted");
      return submitted;
    }
    String[] parts = rest.split("/");
    Object[] job = jobs.get(parts[2]);
    if (job == null) {
      return PortalService.error(404, "Job not found");
    } else if (parts.length > 3) {
      return job[3];
    }
    JsonObject status = new JsonObject();
    status.addProperty("jobId", parts[2]);
    status.addProperty("jobStatus", (String) job[0]);
    JsonArray messages = (JsonArray) job[4];
    if (!job[0].equals("esriJobSubmitted") && messages.size() < (job[0].equals("esriJobExecuting") ? 1 : 2)) {
      JsonObject message = new JsonObject();
      message.addProperty("description", job[0].equals("esriJobExecuting") ? "Packing tiles" : (String) job[2]);
      messages.add(message);
    }
    status.add("messages", messages);
    job[0] = job[0].equals("esriJobSubmitted") ? "esriJobExecuting" : job[1];
    return status;
  }

  /** The .vtpk of the tiles that cover the extent at the levels, and the style. */
  private static byte[] pack(JsonObject service, JsonObject extent, String levels) throws IOException {
    JsonObject tileInfo = service.getAsJsonObject("service").getAsJsonObject("tileInfo");
    double originX = tileInfo.getAsJsonObject("origin").get("x").getAsDouble();
    double originY = tileInfo.getAsJsonObject("origin").get("y").getAsDouble();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("p12/resources/styles/root.json"));
      zip.write(service.getAsJsonObject("resources").get("styles/root.json").toString()
          .getBytes(StandardCharsets.UTF_8));
      for (JsonElement element : tileInfo.getAsJsonArray("lods")) {
        JsonObject lod = element.getAsJsonObject();
        int level = lod.get("level").getAsInt();
        if (!("," + levels + ",").contains("," + level + ",")) {
          continue;
        }
        double size = tileInfo.get("cols").getAsInt() * lod.get("resolution").getAsDouble();
        int firstRow = (int) Math.floor((originY - extent.get("ymax").getAsDouble()) / size);
        int lastRow = (int) Math.floor((originY - extent.get("ymin").getAsDouble()) / size - 1e-9);
        int firstColumn = (int) Math.floor((extent.get("xmin").getAsDouble() - originX) / size);
        int lastColumn = (int) Math.floor((extent.get("xmax").getAsDouble() - originX) / size - 1e-9);
        for (int row = firstRow; row <= lastRow; row++) {
          for (int column = firstColumn; column <= lastColumn; column++) {
            zip.putNextEntry(new ZipEntry("p12/tile/" + level + "/" + row + "/" + column + ".pbf"));
            zip.write(("tile " + level + "/" + row + "/" + column).getBytes(StandardCharsets.UTF_8));
          }
        }
      }
    }
    return bytes.toByteArray();
  }
}
