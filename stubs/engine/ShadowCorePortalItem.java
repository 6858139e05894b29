// Engine stand-in for the natives of CorePortalItem: a portal item is its item JSON (the portal's
// content/items/{id} resource). An item made from JSON is loaded; one made by ID loads by raising a data request
// for <portal>/sharing/rest/content/items/{id}?f=json and reading the JSON Java answers with. Getters read the JSON's
// fields, setters write them; toJson gives it back, and the unknown JSON holds the fields an item does not have.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePortalItem.class)
public class ShadowCorePortalItem {

  private static final Set<String> ITEM_FIELDS = new HashSet<>(Arrays.asList("id", "owner", "created", "modified",
      "name", "title", "type", "typeKeywords", "description", "tags", "snippet", "thumbnail", "extent",
      "spatialReference", "accessInformation", "licenseInfo", "culture", "url", "access", "size", "ownerFolder",
      "numComments", "numRatings", "avgRating", "numViews", "orgId", "properties"));
  private static final String[] ACCESS = {"private", "org", "public", "shared"};

  /** A portal item: its portal and JSON. */
  public static final class Item extends LoadableModel {
    public final ShadowCorePortal.Portal portal;
    public volatile JsonObject json;
    private ShadowCoreLoadableImage.Image thumbnail;

    Item(ShadowCorePortal.Portal portal, JsonObject json) {
      this.portal = portal;
      this.json = json;
    }

    @Override
    protected void doLoad() throws Exception {
      JsonObject loaded = ShadowCoreLicenseInfo.parseObject(new String(request(FeatureModel.newRequest(url(),
          RequestType.DATAREQUEST)), StandardCharsets.UTF_8));
      if (loaded == null) {
        throw new ShadowCoreError.Failure(com.esri.arcgisruntime.internal.jni.ErrorCode.COMMONBADXML,
            "Not a portal item's JSON");
      }
      json = loaded;
    }

    /** The item's resource on its portal: content/items/{id}. */
    String url() {
      return portal.url + "/sharing/rest/content/items/" + text("id");
    }

    public String text(String field) {
      JsonElement value = json.get(field);
      return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    double number(String field) {
      JsonElement value = json.get(field);
      return value != null && !value.isJsonNull() ? value.getAsDouble() : 0;
    }

    /**
     * The thumbnail (the same image each time), whose bytes load through a data request of its URI that the item
     * raises; null for none.
     */
    synchronized ShadowCoreLoadableImage.Image thumbnail() {
      String name = text("thumbnail");
      if (name != null && (thumbnail == null || !thumbnail.uri.endsWith("/info/" + name))) {
        String uri = url() + "/info/" + name;
        thumbnail = new ShadowCoreLoadableImage.Image(uri,
            () -> request(new ShadowCoreRequest.Request(uri, RequestType.DATAREQUEST.getValue())));
      }
      return name != null ? thumbnail : null;
    }
  }

  private static Item item(long handle) {
    return Handles.get(handle);
  }

  private static void set(long handle, String field, String value) {
    Item item = item(handle);
    synchronized (item) {
      item.json.addProperty(field, value);
    }
  }

  @Implementation
  protected static long nativeCreateWithJSON(String json, long portal) {
    JsonObject parsed = ShadowCoreLicenseInfo.parseObject(json);
    Item item = new Item(Handles.get(portal), parsed != null ? parsed : new JsonObject());
    item.loaded();
    return Handles.put(item);
  }

  @Implementation
  protected static long nativeCreateWithItemId(long portal, String itemId) {
    JsonObject json = new JsonObject();
    json.addProperty("id", itemId);
    return Handles.put(new Item(Handles.get(portal), json));
  }

  @Implementation
  protected static long nativeCreateWithPortal(long portal) {
    Item item = new Item(Handles.get(portal), new JsonObject());
    item.loaded();
    return Handles.put(item);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetPortal(long handle) {
    return Handles.put(item(handle).portal);
  }

  @Implementation
  protected static byte[] nativeGetItemId(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("id"));
  }

  @Implementation
  protected static int nativeGetAccess(long handle) {
    int index = Arrays.asList(ACCESS).indexOf(item(handle).text("access"));
    return index >= 0 ? CorePortalItemAccess.values()[index].getValue() : CorePortalItemAccess.PRIVATE.getValue();
  }

  @Implementation
  protected static void nativeSetAccess(long handle, int access) {
    set(handle, "access", ACCESS[CorePortalItemAccess.fromValue(access).ordinal()]);
  }

  @Implementation
  protected static float nativeGetAverageRating(long handle) {
    return (float) item(handle).number("avgRating");
  }

  @Implementation
  protected static byte[] nativeGetAccessAndUseConstraintsHtml(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("licenseInfo"));
  }

  @Implementation
  protected static void nativeSetAccessAndUseConstraintsHtml(long handle, String html) {
    set(handle, "licenseInfo", html);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("name"));
  }

  @Implementation
  protected static int nativeGetCommentCount(long handle) {
    return (int) item(handle).number("numComments");
  }

  @Implementation
  protected static int nativeGetRatingCount(long handle) {
    return (int) item(handle).number("numRatings");
  }

  @Implementation
  protected static int nativeGetViewCount(long handle) {
    return (int) item(handle).number("numViews");
  }

  @Implementation
  protected static byte[] nativeGetOwner(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("owner"));
  }

  @Implementation
  protected static byte[] nativeGetFolderId(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("ownerFolder"));
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return (long) item(handle).number("size");
  }

  /** The type by its name (a PortalItem.Type's text); UNKNOWN for another name. */
  @Implementation
  protected static int nativeGetType(long handle) {
    String name = item(handle).text("type");
    for (PortalItem.Type type : PortalItem.Type.values()) {
      if (type.toString().equals(name)) {
        return CorePortalItemType.valueOf(type.name().replace("_", "")).getValue();
      }
    }
    return CorePortalItemType.UNKNOWN.getValue();
  }

  @Implementation
  protected static void nativeSetType(long handle, int type) {
    String name = CorePortalItemType.fromValue(type).name();
    for (PortalItem.Type value : PortalItem.Type.values()) {
      if (value.name().replace("_", "").equals(name)) {
        set(handle, "type", value.toString());
      }
    }
  }

  @Implementation
  protected static byte[] nativeGetTypeName(long handle) {
    return ShadowCoreItem.bytes(item(handle).text("type"));
  }

  @Implementation
  protected static long nativeGetTypeKeywords(long handle) {
    List<Object> keywords = new java.util.ArrayList<>();
    JsonElement array = item(handle).json.get("typeKeywords");
    if (array != null && array.isJsonArray()) {
      array.getAsJsonArray().forEach(keyword -> keywords.add(keyword.getAsString()));
    }
    return Handles.put(keywords);
  }

  @Implementation
  protected static void nativeSetTitle(long handle, String title) {
    set(handle, "title", title);
  }

  @Implementation
  protected static void nativeSetDescription(long handle, String description) {
    set(handle, "description", description);
  }

  @Implementation
  protected static void nativeSetSnippet(long handle, String snippet) {
    set(handle, "snippet", snippet);
  }

  @Implementation
  protected static void nativeUpdateTitle(long handle, String title) {
    set(handle, "title", title);
  }

  @Implementation
  protected static void nativeUpdateDescription(long handle, String description) {
    set(handle, "description", description);
  }

  @Implementation
  protected static void nativeUpdateSnippet(long handle, String snippet) {
    set(handle, "snippet", snippet);
  }

  @Implementation
  protected static void nativeSetTags(long handle, long tags) {
    JsonArray array = new JsonArray();
    for (Object tag : Handles.<List<?>>get(tags)) {
      array.add((String) tag);
    }
    Item item = item(handle);
    synchronized (item) {
      item.json.add("tags", array);
    }
  }

  @Implementation
  protected static byte[] nativeToJSON(long handle) {
    return ShadowCoreItem.bytes(item(handle).json.toString());
  }

  @Implementation
  protected static long nativeGetUnknownJson(long handle) {
    Map<String, Object> unknown = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> field : item(handle).json.entrySet()) {
      if (!ITEM_FIELDS.contains(field.getKey())) {
        unknown.put(field.getKey(), ShadowCoreViewpoint.plain(field.getValue()));
      }
    }
    return Handles.put(unknown);
  }

  /** Every field of an item's JSON is one an item can hold, so none is unsupported. */
  @Implementation
  protected static long nativeGetUnsupportedJson(long handle) {
    return Handles.put(new LinkedHashMap<String, Object>());
  }
}
