package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the HTTP requests the engine raises, on the task executor. The future's result is the response body.
 */
public final class RequestExecutor {

  private static final CookieManager COOKIES = new CookieManager();

  private RequestExecutor() {
  }

  /**
   * GETs the resource's URL with the parameters (null for none) added to its query. With retainCookies, the
   * cookies servers set are kept and sent back on later such requests.
   */
  public static ListenableFuture<byte[]> executeRequest(CoreRequest coreRequest, RemoteResource remoteResource,
      final Map<String, String> parameters, final boolean retainCookies) {
    final String url = remoteResource.getUri();
    ExecutableFuture<byte[]> future = new ExecutableFuture<>(new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        return get(url, parameters, retainCookies);
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * Runs the callable on the task executor; the future's result is what it returns.
   */
  public static <T> ExecutableFuture<T> executeCallable(CoreRequest coreRequest, Callable<T> callable) {
    ExecutableFuture<T> future = new ExecutableFuture<>(callable);
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private static byte[] get(String url, Map<String, String> parameters, boolean retainCookies)
      throws IOException {
    URI uri = URI.create(url + query(url, parameters));
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    try {
      if (retainCookies) {
        for (Map.Entry<String, List<String>> header : COOKIES.get(uri, Collections.emptyMap()).entrySet()) {
          for (String value : header.getValue()) {
            connection.addRequestProperty(header.getKey(), value);
          }
        }
      }
      int status = connection.getResponseCode();
      if (retainCookies) {
        COOKIES.put(uri, connection.getHeaderFields());
      }
      if (status >= 400) {
        throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + ": " + url);
      }
      try (InputStream in = connection.getInputStream()) {
        return in.readAllBytes();
      }
    } finally {
      connection.disconnect();
    }
  }

  private static String query(String url, Map<String, String> parameters) throws UnsupportedEncodingException {
    if (parameters == null || parameters.isEmpty()) {
      return "";
    }
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
      query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&");
      query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
    }
    return query.toString();
  }
}
