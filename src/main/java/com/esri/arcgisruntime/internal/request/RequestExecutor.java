package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.d.a.a.PortalRequestHelper;
import com.esri.arcgisruntime.internal.j.CredentialCache;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.network.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.network.request.multipart.MultipartPostRequest;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the HTTP requests of the library and of the engine, on the task executor. A request of a resource whose
 * credential is a UserCredential carries a token, got once from the server's token service
 * (&lt;root&gt;/sharing/rest/generateToken) and kept; whether the server took the credential is recorded in the
 * credential cache. An answer that is an ArcGIS REST error ({"error": {"code", "message"}}) fails the request.
 */
public final class RequestExecutor {

  private static final CookieManager COOKIES = new CookieManager();
  /** The tokens got, by token service and credential. */
  private static final Map<List<Object>, String> TOKENS = new ConcurrentHashMap<>();

  private RequestExecutor() {
  }

  /**
   * Requests the URL (GET, or POST with the parameters as a form); the future's result is the response body.
   * With retainCookies, the cookies servers set are kept and sent back on later such requests.
   */
  public static ListenableFuture<byte[]> executeRequest(CoreRequest coreRequest, final RemoteResource remoteResource,
      final String url, final Map<String, String> parameters, final boolean retainCookies, final boolean post) {
    return executeCallable(coreRequest, new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        return send(remoteResource, url, parameters, retainCookies, post);
      }
    });
  }

  /**
   * Requests the URL with the request's own parameters and method; the future's result is the response body.
   */
  public static ListenableFuture<byte[]> executeServiceRequest(CoreRequest coreRequest, RemoteResource remoteResource,
      String url, boolean retainCookies) {
    CoreStringDictionary parameters = coreRequest.getParameters();
    try {
      return executeRequest(coreRequest, remoteResource, url, ConversionUtils.toMap(parameters), retainCookies,
          coreRequest.getMethod() == RequestMethod.POST);
    } finally {
      if (parameters != null) {
        parameters.dispose();
      }
    }
  }

  /**
   * Runs the callable on the task executor; the future's result is what it returns.
   */
  public static <T> ExecutableFuture<T> executeCallable(CoreRequest coreRequest, Callable<T> callable) {
    ExecutableFuture<T> future = new ExecutableFuture<>(callable);
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * Downloads the file request's URL into its file; the future's result is null.
   */
  public static ListenableFuture<?> executeFileRequest(CoreFileRequest coreFileRequest,
      final FileDownloadHelper fileDownloadHelper) {
    return executeCallable(coreFileRequest, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        fileDownloadHelper.download();
        return null;
      }
    });
  }

  /**
   * Sends the multipart request; the future's result is the response body.
   */
  public static ListenableFuture<byte[]> executeMultipartRequest(CoreRequest coreRequest,
      final MultipartPostRequest request) {
    return executeCallable(coreRequest, new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        return request.send();
      }
    });
  }

  /**
   * Sends the request on the calling thread and gives the response body.
   */
  public static byte[] send(RemoteResource remoteResource, String url, Map<String, String> parameters,
      boolean retainCookies, boolean post) throws IOException {
    return send(remoteResource, url, parameters, retainCookies, post, null, null);
  }

  /**
   * Sends the request on the calling thread and gives the response body; with a part (its field name, file name
   * and content type) the POST is multipart/form-data, the part holding the data.
   */
  public static byte[] send(RemoteResource remoteResource, String url, Map<String, String> parameters,
      boolean retainCookies, boolean post, String[] part, byte[] data) throws IOException {
    Map<String, String> all = new LinkedHashMap<>();
    if (parameters != null) {
      all.putAll(parameters);
    }
    Credential credential = remoteResource != null ? remoteResource.getCredential() : null;
    if (credential instanceof UserCredential) {
      all.put("token", token(remoteResource, (UserCredential) credential));
    }
    return http(url, all, retainCookies, post, part, data);
  }

  /**
   * The token of the credential, from the token service of the resource's server.
   */
  private static String token(RemoteResource remoteResource, UserCredential credential) throws IOException {
    String uri = remoteResource.getUri();
    int sharing = uri.indexOf("/sharing/rest");
    String tokenUrl = (sharing >= 0 ? uri.substring(0, sharing) : uri) + "/sharing/rest/generateToken";
    List<Object> tokenKey = Arrays.<Object>asList(tokenUrl, credential);
    String key = PortalRequestHelper.getServerKey(new URL(uri));
    String token = TOKENS.get(tokenKey);
    if (token != null) {
      CredentialCache.getInstance().setValidity(key, credential, CredentialCache.Validity.VALID);
      return token;
    }
    Map<String, String> form = new LinkedHashMap<>();
    form.put("username", credential.getUsername());
    form.put("password", credential.getPassword());
    form.put("client", "referer");
    form.put("referer", uri);
    form.put("f", "json");
    try {
      JsonElement answer = JsonParser.parseString(new String(http(tokenUrl, form, false, true, null, null),
          StandardCharsets.UTF_8));
      token = answer.getAsJsonObject().get("token").getAsString();
    } catch (IOException | RuntimeException e) {
      CredentialCache.getInstance().setInvalid(key, credential);
      throw e;
    }
    CredentialCache.getInstance().setValidity(key, credential, CredentialCache.Validity.VALID);
    TOKENS.put(tokenKey, token);
    return token;
  }

  private static byte[] http(String url, Map<String, String> parameters, boolean retainCookies, boolean post,
      String[] part, byte[] data) throws IOException {
    String form = query(parameters);
    URI uri = URI.create(post || form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form);
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    try {
      if (retainCookies) {
        for (Map.Entry<String, List<String>> header : COOKIES.get(uri, Collections.emptyMap()).entrySet()) {
          for (String value : header.getValue()) {
            connection.addRequestProperty(header.getKey(), value);
          }
        }
      }
      if (post) {
        connection.setDoOutput(true);
        byte[] body = form.getBytes(StandardCharsets.UTF_8);
        String boundary = "part" + System.nanoTime();
        if (part != null) {
          ByteArrayOutputStream multipart = new ByteArrayOutputStream();
          for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
              multipart.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                  + "\"\r\n\r\n" + parameter.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
          }
          multipart.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0]
              + "\"; filename=\"" + part[1] + "\"\r\nContent-Type: " + part[2] + "\r\n\r\n")
              .getBytes(StandardCharsets.UTF_8));
          multipart.write(data);
          multipart.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
          body = multipart.toByteArray();
        }
        connection.setRequestProperty("Content-Type", part != null ? "multipart/form-data; boundary=" + boundary
            : "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body);
        }
      }
      int status = connection.getResponseCode();
      if (retainCookies) {
        COOKIES.put(uri, connection.getHeaderFields());
      }
      if (status >= 400) {
        throw new HttpResponseException(status, connection.getResponseMessage() + ": " + url);
      }
      byte[] body;
      try (InputStream in = connection.getInputStream()) {
        body = in.readAllBytes();
      }
      checkError(body);
      return body;
    } finally {
      connection.disconnect();
    }
  }

  /**
   * @throws HttpResponseException for an ArcGIS REST error answer
   */
  private static void checkError(byte[] body) throws HttpResponseException {
    if (body.length > 0 && body[0] == '{') {
      try {
        JsonElement answer = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        JsonObject error = answer.getAsJsonObject().getAsJsonObject("error");
        if (error != null) {
          throw new HttpResponseException(error.has("code") ? error.get("code").getAsInt() : 0,
              error.has("message") ? error.get("message").getAsString() : error.toString());
        }
      } catch (JsonParseException | IllegalStateException | ClassCastException e) {
        // not a JSON object: the body is what was asked for
      }
    }
  }

  private static String query(Map<String, String> parameters) throws UnsupportedEncodingException {
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
      if (parameter.getValue() != null) {
        query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
      }
    }
    return query.toString();
  }
}
