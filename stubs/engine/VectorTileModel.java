// Engine stand-in: exporting from a vector tile service. The task loads the service's JSON (from its URL, or from
// the URL of a portal item's JSON) and its default style, all through HTTP requests; its source info is that JSON.
// Default parameters take the area and the deepest level whose scale is not below the given one. The export job
// submits exportTiles as a multipart POST (the area's envelope JSON as the exportExtent part, the levels 0 to the
// maximum), polls the service's job until it ends, taking its messages, and downloads the .vtpk with a file request;
// for style resources it downloads the default style and its sprite into the directory.
package engine;

import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import engine.GeometryModel.Envelope;
import engine.GeometryModel.Multipart;
import engine.GeometryModel.Pt;
import engine.GeometryModel.Shape;
import java.io.File;
import java.nio.charset.StandardCharsets;

public final class VectorTileModel {

  private VectorTileModel() {
  }

  /** The envelope JSON of an envelope or polygon, in its spatial reference. */
  static JsonObject extentOf(Shape area) {
    double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    if (area instanceof Envelope) {
      Envelope e = (Envelope) area;
      box = new double[] {e.xMin, e.yMin, e.xMax, e.yMax};
    } else {
      for (Pt point : ((Multipart) area).parts.parts.get(0).points) {
        box = new double[] {Math.min(box[0], point.x), Math.min(box[1], point.y), Math.max(box[2], point.x),
            Math.max(box[3], point.y)};
      }
    }
    JsonObject extent = new JsonObject();
    String[] names = {"xmin", "ymin", "xmax", "ymax"};
    for (int i = 0; i < 4; i++) {
      extent.addProperty(names[i], box[i]);
    }
    JsonObject sr = new JsonObject();
    sr.addProperty("wkid", area.sr().wkid);
    extent.add("spatialReference", sr);
    return extent;
  }

  /** The parameters of an export: the area of interest and the deepest level. */
  public static final class Params {
    public Shape area;
    public int maxLevel;
  }

  /** An export task. */
  public static final class Task extends LoadableModel {
    public volatile String url;
    final ShadowCorePortalItem.Item item;
    public volatile JsonObject service, style;

    Task(String url, ShadowCorePortalItem.Item item) {
      this.url = url;
      this.item = item;
    }

    @Override
    protected void doLoad() throws Exception {
      if (item != null) {
        url = FeatureModel.json(request(FeatureModel.newRequest(item.url(), RequestType.HTTPREQUEST))).get("url").getAsString();
      }
      service = FeatureModel.json(request(FeatureModel.newRequest(url, RequestType.HTTPREQUEST)));
      try {
        style = FeatureModel.json(request(FeatureModel.newRequest(url + "/resources/styles/root.json",
            RequestType.HTTPREQUEST)));
      } catch (ShadowCoreError.Failure e) {
        style = null;
      }
    }

    Params defaults(Shape area, double maxScale) {
      Params params = new Params();
      params.area = area;
      for (JsonElement lod : service.getAsJsonObject("tileInfo").getAsJsonArray("lods")) {
        if (lod.getAsJsonObject().get("scale").getAsDouble() >= maxScale) {
          params.maxLevel = lod.getAsJsonObject().get("level").getAsInt();
        }
      }
      return params;
    }
  }

  /** An export job: the tiles of the area into a .vtpk, and/or the style resources into a directory. */
  public static final class Export extends JobModel {
    final String url, vtpkPath, resourcePath;
    final Params params;

    Export(String url, Params params, String vtpkPath, String resourcePath) {
      this.url = url;
      this.params = params;
      this.vtpkPath = vtpkPath;
      this.resourcePath = resourcePath;
    }

    @Override
    public int type() {
      return 0;
    }

    @Override
    protected void save(JsonObject json) {
      json.addProperty("url", url);
      json.addProperty("vtpkPath", vtpkPath);
      json.addProperty("resourcePath", resourcePath);
      if (params != null) {
        json.addProperty("maxLevel", params.maxLevel);
        json.addProperty("extent", extentOf(params.area).toString());
      }
    }

    static Export restore(JsonObject json) {
      Params params = null;
      if (json.has("maxLevel")) {
        params = new Params();
        params.maxLevel = json.get("maxLevel").getAsInt();
        params.area = ShadowCoreViewpoint.shape(ShadowCoreLicenseInfo.parseObject(json.get("extent").getAsString()));
      }
      return new Export(json.get("url").getAsString(), params, PackageModel.text(json, "vtpkPath"), PackageModel.text(json, "resourcePath"));
    }

    @Override
    protected void run() throws Exception {
      if (vtpkPath != null) {
        if (serverJobId == null) {
          StringBuilder levels = new StringBuilder("0");
          for (int level = 1; level <= params.maxLevel; level++) {
            levels.append(',').append(level);
          }
          ShadowCoreRequest.Request submit = FeatureModel.newRequest(url + "/exportTiles", RequestType.HTTPREQUEST,
              "levels", levels.toString());
          submit.method = RequestMethod.MULTIPARTPOST.getValue();
          submit.attachment = new ShadowCoreRequest.Attachment("exportExtent", "extent.json", "application/json",
              extentOf(params.area).toString().getBytes(StandardCharsets.UTF_8));
          String id = FeatureModel.json(request(submit)).get("jobId").getAsString();
          synchronized (this) {
            serverJobId = id;
          }
          changed();
        }
        String state = "";
        int seen = 0;
        while (!state.equals("esriJobSucceeded")) {
          checkpoint();
          JsonObject answer = FeatureModel.json(request(FeatureModel.newRequest(url + "/jobs/" + serverJobId,
              RequestType.HTTPREQUEST)));
          state = answer.get("jobStatus").getAsString();
          JsonArray messages = answer.getAsJsonArray("messages");
          for (; seen < messages.size(); seen++) {
            message(messages.get(seen).getAsJsonObject().get("description").getAsString());
          }
          if (state.equals("esriJobFailed")) {
            throw new ShadowCoreError.Failure(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                "Export failed: " + messages.get(messages.size() - 1).getAsJsonObject().get("description")
                    .getAsString(), null, null);
          }
          progress(state.equals("esriJobSucceeded") ? 90 : 50);
          Thread.sleep(20);
        }
        download(url + "/jobs/" + serverJobId + "/result", vtpkPath);
      }
      if (resourcePath != null) {
        download(url + "/resources/styles/root.json", resourcePath + "/styles/root.json");
        download(url + "/resources/sprites/sprite.json", resourcePath + "/sprites/sprite.json");
      }
    }

    private void download(String from, String to) throws Exception {
      ShadowCoreRequest.Request file = new ShadowCoreRequest.Request(from, RequestType.FILEREQUEST.getValue());
      file.path = new File(to).getPath();
      request(file);
    }
  }
}
