// Engine stand-in for the natives of CoreLicenseInfo: licence information is the JSON object it was read from (a Gson
// JsonObject behind the handle), written back as it was read. From a portal's info JSON it takes the object under
// "licenseInfo" (an empty object when there is none).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLicenseInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLicenseInfo.class)
public class ShadowCoreLicenseInfo {

  /** The JSON object in a string, or null when it holds none. */
  static JsonObject parseObject(String json) {
    try {
      JsonElement element = json != null ? JsonParser.parseString(json) : null;
      return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    } catch (JsonParseException e) {
      return null;
    }
  }

  @Implementation
  protected static long nativeCreateWithPortalInfo(String portal_info_JSON) {
    JsonObject portalInfo = parseObject(portal_info_JSON);
    if (portalInfo == null) {
      return 0;
    }
    JsonElement licenseInfo = portalInfo.get("licenseInfo");
    return Handles.put(licenseInfo != null && licenseInfo.isJsonObject() ? licenseInfo.getAsJsonObject().deepCopy()
        : new JsonObject());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeFromJSON(String value_JSON) {
    return Handles.put(parseObject(value_JSON));
  }

  @Implementation
  protected static byte[] nativeToJSON(long handle) {
    return Handles.<JsonObject>get(handle).toString().getBytes(StandardCharsets.UTF_8);
  }
}
