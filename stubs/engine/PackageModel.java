// Engine stand-in: the mobile map packages the engine opens, their items, maps and locator. A package here is a
// plain zip file (tests and the example write their own) holding:
//   item.json      required; the package's item: {"type": "Mobile Map Package", "title": "...", "description": "...",
//                  "snippet": "...", "originalPortalItemId": "...", "version": "<package format version>"}
//   thumbnail.png  optional; the package item's thumbnail, as encoded image bytes (PNG or JPEG)
//   maps/<n>.json  one per map, n = 0, 1, ... giving the maps' order; the map's item fields at the top level
//                  ("title", "description", "snippet", "originalPortalItemId", "type"); other keys are kept as is
//   locator.json   optional; the package's locator
// An item's "type" is "Mobile Map Package", "Mobile Map" or "Mobile Scene" (another value: unknown); without one, a
// package's item is a mobile map package and a map's item a mobile map. Every field but the type may be left out.
// A package may also be a directory laid out the same way (an offline map, see OfflineModel): there a map's
// "operationalLayers" entries {"title", "url", "layerId", "geodatabase": a file path relative to the directory} are
// feature layers over the local geodatabase.
// Loading opens the file and reads item.json, the maps and whether a thumbnail or locator is there; a missing file,
// a file that is not a zip or a zip without item.json fails the load. A thumbnail's bytes are read from the package
// when its image loads.
package engine;

import com.esri.arcgisruntime.internal.jni.ItemType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class PackageModel {
  private static final Pattern MAP_ENTRY = Pattern.compile("maps/(\\d+)\\.json");

  private PackageModel() {
  }

  /** An item: what CoreItem reads. */
  public static class Item {
    public final String title;
    public final String description;
    public final String snippet;
    /** The thumbnail image, or null when the item has none. */
    public final ShadowCoreLoadableImage.Image thumbnail;

    public Item(String title, String description, String snippet, ShadowCoreLoadableImage.Image thumbnail) {
      this.title = title;
      this.description = description;
      this.snippet = snippet;
      this.thumbnail = thumbnail;
    }
  }

  /** An item of a package file: what CoreLocalItem reads. */
  public static final class LocalItem extends Item {
    /** An ItemType value. */
    public final int type;
    public final String path;
    public final String originalPortalItemId;

    LocalItem(JsonObject json, ItemType defaultType, String path, ShadowCoreLoadableImage.Image thumbnail) {
      super(text(json, "title"), text(json, "description"), text(json, "snippet"), thumbnail);
      String typeName = text(json, "type");
      this.type = (typeName == null ? defaultType
          : "Mobile Map Package".equals(typeName) ? ItemType.MOBILEMAPPACKAGE
          : "Mobile Map".equals(typeName) ? ItemType.MOBILEMAP
          : "Mobile Scene".equals(typeName) ? ItemType.MOBILESCENE : ItemType.UNKNOWN).getValue();
      this.path = path;
      this.originalPortalItemId = text(json, "originalPortalItemId");
    }
  }

  /**
   * A map: its item and its JSON definition (a map made in Java has neither), and its operational layers. A map view
   * reads the JSON's "spatialReference" and "initialState": {"viewpoint": ...} as the web map format has them.
   */
  public static final class Map {
    public final Object item;
    public final String json;
    public final List<Object> layers = new ArrayList<>();

    Map(Object item, String json) {
      this.item = item;
      this.json = json;
    }
  }

  /** A locator of a package: its JSON definition. */
  public static final class Locator {
    public final String json;

    Locator(String json) {
      this.json = json;
    }
  }

  /** A package: its path; once loaded, its version, item, maps and locator. */
  public static final class Package extends LoadableModel {
    public final String path;
    public volatile String version;
    public volatile LocalItem item;
    public volatile List<Map> maps = Collections.emptyList();
    public volatile Locator locator;

    public Package(String path) {
      this.path = path;
    }

    @Override
    protected void doLoad() throws Exception {
      File directory = new File(path);
      if (directory.isDirectory()) {
        List<String> names = new ArrayList<>();
        for (String map : new File(directory, "maps").list()) {
          names.add("maps/" + map);
        }
        load(names, name -> new String(java.nio.file.Files.readAllBytes(new File(directory, name).toPath()),
            StandardCharsets.UTF_8), false);
        return;
      }
      if (!directory.isFile()) {
        throw new FileNotFoundException("Mobile map package not found: " + path);
      }
      try (ZipFile zip = new ZipFile(path)) {
        List<String> names = new ArrayList<>();
        Collections.list(zip.entries()).forEach(entry -> names.add(entry.getName()));
        load(names, name -> new String(readEntry(zip, name), StandardCharsets.UTF_8),
            zip.getEntry("thumbnail.png") != null);
      } catch (ZipException e) {
        throw new IOException("Not a mobile map package: " + path + " (" + e.getMessage() + ")", e);
      }
    }

    private interface Reader {
      String read(String name) throws IOException;
    }

    /** Reads the package's files: the item, the maps (with the layers of their local geodatabases), the locator. */
    private void load(List<String> names, Reader reader, boolean hasThumbnail) throws IOException {
      JsonObject itemJson = json(reader.read("item.json"));
      ShadowCoreLoadableImage.Image thumbnail = !hasThumbnail ? null
          : new ShadowCoreLoadableImage.Image(path + "/thumbnail.png", () -> readEntry(path, "thumbnail.png"));
      TreeMap<Integer, String> mapEntries = new TreeMap<>();
      for (String entry : names) {
        Matcher matcher = MAP_ENTRY.matcher(entry);
        if (matcher.matches()) {
          mapEntries.put(Integer.parseInt(matcher.group(1)), entry);
        }
      }
      List<Map> packageMaps = new ArrayList<>();
      for (String name : mapEntries.values()) {
        String mapJson = reader.read(name);
        Map map = new Map(new LocalItem(json(mapJson), ItemType.MOBILEMAP, path, null), mapJson);
        JsonElement layers = json(mapJson).get("operationalLayers");
        for (JsonElement layer : layers != null ? layers.getAsJsonArray() : new com.google.gson.JsonArray()) {
          JsonObject definition = layer.getAsJsonObject();
          int layerId = definition.get("layerId").getAsInt();
          map.layers.add(new FeatureModel.Layer(new FeatureModel.Table(text(definition, "url"),
              new File(path, text(definition, "geodatabase")).getPath(), layerId), null, layerId));
        }
        packageMaps.add(map);
      }
      version = text(itemJson, "version");
      item = new LocalItem(itemJson, ItemType.MOBILEMAPPACKAGE, path, thumbnail);
      maps = Collections.unmodifiableList(packageMaps);
      locator = !names.contains("locator.json") ? null : new Locator(reader.read("locator.json"));
    }
  }

  /** The bytes of a package entry; a missing file or entry throws. */
  static byte[] readEntry(String path, String name) throws IOException {
    try (ZipFile zip = new ZipFile(path)) {
      return readEntry(zip, name);
    }
  }

  private static byte[] readEntry(ZipFile zip, String name) throws IOException {
    ZipEntry entry = zip.getEntry(name);
    if (entry == null) {
      throw new IOException(name + " not found in " + zip.getName());
    }
    try (InputStream in = zip.getInputStream(entry)) {
      return in.readAllBytes();
    }
  }

  private static JsonObject json(String text) {
    return JsonParser.parseString(text).getAsJsonObject();
  }

  static String text(JsonObject json, String key) {
    JsonElement value = json.get(key);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }
}
