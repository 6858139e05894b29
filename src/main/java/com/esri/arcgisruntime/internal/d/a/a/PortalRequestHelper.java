package com.esri.arcgisruntime.internal.d.a.a;

import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * URL and authentication helpers of the portal requests.
 */
public final class PortalRequestHelper {

  private static final Map<String, AuthenticationType> KNOWN_TYPES = new ConcurrentHashMap<>();

  private PortalRequestHelper() {
  }

  /**
   * Asks the server how it authenticates, from its sharing/rest/info resource: a 401 asking for HTTP
   * authentication gives HTTP, a 403 CERTIFICATE, token-based security TOKEN, anything else NONE.
   *
   * @param remember whether the answer is kept for {@link #getKnownAuthenticationType(String)}
   */
  public static AuthenticationType fetchAuthenticationType(String url, boolean remember) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url + "/sharing/rest/info?f=json").openConnection();
    AuthenticationType type;
    try {
      int status = connection.getResponseCode();
      if (status == 401 && connection.getHeaderField("WWW-Authenticate") != null) {
        type = AuthenticationType.HTTP;
      } else if (status == 403) {
        type = AuthenticationType.CERTIFICATE;
      } else if (status >= 400) {
        throw new HttpResponseException(status, connection.getResponseMessage());
      } else {
        try (InputStream in = connection.getInputStream()) {
          JsonElement info = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
          JsonObject authInfo = info.isJsonObject() ? info.getAsJsonObject().getAsJsonObject("authInfo") : null;
          type = authInfo != null && authInfo.has("isTokenBasedSecurity")
              && authInfo.get("isTokenBasedSecurity").getAsBoolean() ? AuthenticationType.TOKEN : AuthenticationType.NONE;
        }
      }
    } finally {
      connection.disconnect();
    }
    if (remember) {
      KNOWN_TYPES.put(url, type);
    }
    return type;
  }

  /**
   * @return the authentication type found for the URL before, or null
   */
  public static AuthenticationType getKnownAuthenticationType(String url) {
    return KNOWN_TYPES.get(url);
  }

  /**
   * @return the key of the credentials of a server: its host and port
   */
  public static String getServerKey(URL url) {
    return url.getAuthority().toLowerCase(java.util.Locale.ROOT);
  }

  /**
   * @return the https form of the URL
   */
  public static String toHttps(String url) {
    return url.replaceFirst("^(?i)http://", "https://");
  }

  /**
   * @return the error of a request made without the token the server needs
   */
  public static IOException tokenRequiredError() {
    return new HttpResponseException(499, "Token Required");
  }
}
