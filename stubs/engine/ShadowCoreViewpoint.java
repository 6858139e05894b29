// Engine stand-in for the natives of CoreViewpoint: a viewpoint (a Viewpoint behind the handle) keeps its target
// geometry (a center point with a scale, or an extent), rotation and camera, and reads and writes the viewpoint JSON
// of the web map format: {"targetGeometry": point or extent with its "spatialReference", "scale", "rotation",
// "camera": {"position", "heading", "tilt"}}. The camera's roll, which that format lacks, is written as "roll" when it
// is not 0. Other keys are kept in the unknown dictionary and written back.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.jni.ViewpointType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import engine.GeometryModel.Envelope;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import engine.ShadowCoreCamera.Cam;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreViewpoint.class)
public class ShadowCoreViewpoint {

  private static final String TARGET = "targetGeometry", SCALE = "scale", ROTATION = "rotation", CAMERA = "camera";

  /** A viewpoint: a point target with a scale is a center and scale, any other a bounding geometry. */
  public static final class Viewpoint {
    public final Shape target;
    public final double scale, rotation;
    public final Cam camera;
    public final Map<String, Object> unknown = new LinkedHashMap<>();
    public final Map<String, Object> unsupported = new LinkedHashMap<>();

    public Viewpoint(Shape target, double scale, double rotation, Cam camera) {
      this.target = target;
      this.scale = scale;
      this.rotation = rotation;
      this.camera = camera;
    }

    public ViewpointType type() {
      return target instanceof Pt && !Double.isNaN(scale) ? ViewpointType.CENTERANDSCALE
          : ViewpointType.BOUNDINGGEOMETRY;
    }
  }

  @Implementation
  protected static long nativeCreateWithCenter(long center, double scale, double rotation, long camera) {
    return Handles.put(new Viewpoint(Handles.<Pt>get(center), scale, rotation, Handles.<Cam>get(camera)));
  }

  @Implementation
  protected static long nativeCreateWithExtent(long extent, double rotation, long camera) {
    return Handles.put(new Viewpoint(Handles.<Envelope>get(extent), Double.NaN, rotation, Handles.<Cam>get(camera)));
  }

  @Implementation
  protected static long nativeCreateWithLatLon(double latitude, double longitude, double scale, long camera) {
    return Handles.put(new Viewpoint(Pt.xy(longitude, latitude, new SR(4326)), scale, 0, Handles.<Cam>get(camera)));
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetCamera(long handle) {
    return Handles.put(Handles.<Viewpoint>get(handle).camera);
  }

  @Implementation
  protected static double nativeGetRotation(long handle) {
    return Handles.<Viewpoint>get(handle).rotation;
  }

  @Implementation
  protected static long nativeGetTargetGeometry(long handle) {
    return Handles.put(Handles.<Viewpoint>get(handle).target);
  }

  @Implementation
  protected static double nativeGetTargetScale(long handle) {
    return Handles.<Viewpoint>get(handle).scale;
  }

  @Implementation
  protected static long nativeGetUnknownJSON(long handle) {
    return Handles.put(Handles.<Viewpoint>get(handle).unknown);
  }

  @Implementation
  protected static long nativeGetUnsupportedJSON(long handle) {
    return Handles.put(Handles.<Viewpoint>get(handle).unsupported);
  }

  @Implementation
  protected static int nativeGetViewpointType(long handle) {
    return Handles.<Viewpoint>get(handle).type().getValue();
  }

  @Implementation
  protected static byte[] nativeToJSON(long handle) {
    Viewpoint viewpoint = Handles.get(handle);
    JsonObject json = new JsonObject();
    json.add(TARGET, toJson(viewpoint.target));
    if (!Double.isNaN(viewpoint.scale)) {
      json.addProperty(SCALE, viewpoint.scale);
    }
    json.addProperty(ROTATION, viewpoint.rotation);
    if (viewpoint.camera != null) {
      JsonObject camera = new JsonObject();
      camera.add("position", toJson(viewpoint.camera.location));
      camera.addProperty("heading", viewpoint.camera.heading);
      camera.addProperty("tilt", viewpoint.camera.pitch);
      if (viewpoint.camera.roll != 0) {
        camera.addProperty("roll", viewpoint.camera.roll);
      }
      json.add(CAMERA, camera);
    }
    Gson gson = new Gson();
    for (Map.Entry<String, Object> entry : viewpoint.unknown.entrySet()) {
      json.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
    }
    return json.toString().getBytes(StandardCharsets.UTF_8);
  }

  /** A viewpoint from its JSON; 0 when the JSON is no object or has no point or extent as its target geometry. */
  @Implementation
  protected static long nativeFromJSON(String json) {
    JsonObject object = ShadowCoreLicenseInfo.parseObject(json);
    Shape target = object != null ? shape(object.get(TARGET)) : null;
    if (target == null) {
      return 0;
    }
    Cam camera = null;
    JsonElement cameraJson = object.get(CAMERA);
    if (cameraJson != null && cameraJson.isJsonObject()) {
      JsonObject c = cameraJson.getAsJsonObject();
      Shape position = shape(c.get("position"));
      if (position instanceof Pt) {
        camera = new Cam((Pt) position, number(c, "heading", 0), number(c, "tilt", 0), number(c, "roll", 0));
      }
    }
    Viewpoint viewpoint = new Viewpoint(target, number(object, SCALE, Double.NaN), number(object, ROTATION, 0), camera);
    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
      String key = entry.getKey();
      if (!key.equals(TARGET) && !key.equals(SCALE) && !key.equals(ROTATION) && !key.equals(CAMERA)) {
        viewpoint.unknown.put(key, plain(entry.getValue()));
      }
    }
    return Handles.put(viewpoint);
  }

  private static double number(JsonObject object, String key, double missing) {
    JsonElement value = object.get(key);
    return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble()
        : missing;
  }

  private static JsonObject toJson(Shape shape) {
    JsonObject json = new JsonObject();
    if (shape instanceof Pt) {
      Pt point = (Pt) shape;
      json.addProperty("x", point.x);
      json.addProperty("y", point.y);
      if (point.hasZ) {
        json.addProperty("z", point.z);
      }
      if (point.hasM) {
        json.addProperty("m", point.m);
      }
    } else {
      Envelope envelope = (Envelope) shape;
      json.addProperty("xmin", envelope.xMin);
      json.addProperty("ymin", envelope.yMin);
      json.addProperty("xmax", envelope.xMax);
      json.addProperty("ymax", envelope.yMax);
      if (envelope.hasZ) {
        json.addProperty("zmin", envelope.zMin);
        json.addProperty("zmax", envelope.zMax);
      }
    }
    if (shape.sr() != null) {
      JsonObject sr = new JsonObject();
      sr.addProperty("wkid", shape.sr().wkid);
      json.add("spatialReference", sr);
    }
    return json;
  }

  /** A point ("x", "y", optional "z" and "m") or extent ("xmin" ... "ymax", optional "zmin"/"zmax"); else null. */
  static Shape shape(JsonElement element) {
    if (element == null || !element.isJsonObject()) {
      return null;
    }
    JsonObject json = element.getAsJsonObject();
    SR sr = null;
    JsonElement srJson = json.get("spatialReference");
    if (srJson != null && srJson.isJsonObject()) {
      double wkid = number(srJson.getAsJsonObject(), "wkid", number(srJson.getAsJsonObject(), "latestWkid", 0));
      sr = wkid != 0 ? new SR((int) wkid) : null;
    }
    if (json.has("x") && json.has("y")) {
      double z = number(json, "z", Double.NaN), m = number(json, "m", Double.NaN);
      return new Pt(number(json, "x", Double.NaN), number(json, "y", Double.NaN), z, m, json.has("z"), json.has("m"),
          sr);
    }
    if (json.has("xmin") && json.has("ymin") && json.has("xmax") && json.has("ymax")) {
      boolean hasZ = json.has("zmin") && json.has("zmax");
      return new Envelope(number(json, "xmin", Double.NaN), number(json, "ymin", Double.NaN),
          number(json, "xmax", Double.NaN), number(json, "ymax", Double.NaN), number(json, "zmin", Double.NaN),
          number(json, "zmax", Double.NaN), Double.NaN, Double.NaN, hasZ, false, sr);
    }
    return null;
  }

  /** A JSON value as the plain Java value an element holds: Boolean, Integer, Long, Double, String, List or Map. */
  static Object plain(JsonElement element) {
    if (element == null || element.isJsonNull()) {
      return null;
    }
    if (element.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      for (JsonElement item : (JsonArray) element) {
        list.add(plain(item));
      }
      return list;
    }
    if (element.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
        map.put(entry.getKey(), plain(entry.getValue()));
      }
      return map;
    }
    JsonPrimitive primitive = element.getAsJsonPrimitive();
    if (primitive.isBoolean()) {
      return primitive.getAsBoolean();
    }
    if (primitive.isString()) {
      return primitive.getAsString();
    }
    String number = primitive.getAsString();
    if (number.matches("-?\\d{1,18}")) {
      long value = Long.parseLong(number);
      return value == (int) value ? (Object) Integer.valueOf((int) value) : (Object) Long.valueOf(value);
    }
    return primitive.getAsDouble();
  }
}
