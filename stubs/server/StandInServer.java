// Server stand-in: the one loopback HTTP server (127.0.0.1, a free port) of the remote services the library talks
// to, for the tests. Each service is a context of its own: the portal (PortalService) under /portal,
// and /web, a site that asks for HTTP authentication. Start it, pass url(path) to the library as an app passes a
// service URL, and stop it. The feature services (FeatureService) and vector tile services (VectorTileService) are
// under /arcgis/rest/services.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

  private final HttpServer server;
  public final PortalService portal;
  public final FeatureService features;
  public final VectorTileService vectorTiles;

  private StandInServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setExecutor(Executors.newCachedThreadPool());
    portal = new PortalService(this);
    server.createContext("/portal", portal::handle);
    features = new FeatureService();
    vectorTiles = new VectorTileService();
    server.createContext("/arcgis/rest/services", exchange -> {
      if (exchange.getRequestURI().getPath().contains("/VectorTileServer")) {
        vectorTiles.handle(exchange);
      } else {
        features.handle(exchange);
      }
    });
    server.createContext("/web", exchange -> {
      exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"web\"");
      send(exchange, 401, "text/plain", new byte[0]);
    });
    server.start();
  }

  public static StandInServer start() throws IOException {
    return new StandInServer();
  }

  /** The URL of a path on this server. */
  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  public void stop() {
    server.stop(0);
  }

  /** The query's and (for a POST) the form's parameters; a multipart form's file part is given as its text. */
  static Map<String, String> parameters(HttpExchange exchange) throws IOException {
    Map<String, String> parameters = new LinkedHashMap<>();
    String query = exchange.getRequestURI().getRawQuery();
    String body = "";
    try (InputStream in = exchange.getRequestBody()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("multipart/form-data")) {
      for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
        int start = part.indexOf("\r\n\r\n");
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
        if (start >= 0 && name.find()) {
          parameters.put(name.group(1), part.substring(start + 4, part.length() - 2));
        }
      }
      body = "";
    }
    for (String pairs : new String[] {query, body}) {
      if (pairs != null && !pairs.isEmpty()) {
        for (String pair : pairs.split("&")) {
          int equals = pair.indexOf('=');
          parameters.put(URLDecoder.decode(equals >= 0 ? pair.substring(0, equals) : pair, "UTF-8"),
              equals >= 0 ? URLDecoder.decode(pair.substring(equals + 1), "UTF-8") : "");
        }
      }
    }
    return parameters;
  }

  static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
    exchange.getResponseHeaders().add("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
