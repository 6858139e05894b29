// Server stand-in: a portal's sharing REST API (under /portal/sharing/rest), serving the portal held in
// portal.json: its self description, users (with their passwords and groups), groups, items (each with its
// "sharing": access and groups; "{server}" in an item or its data stands for this server's URL), item data,
// comments, related items (the "relationships" between items, by type) and item files under portal/. A token comes only from generateToken with a user's own password; a request's token
// makes it that user's. Items are seen by their owner, by everyone when public, by the organization's users when
// "org", and by the members of the groups they are shared with. Search and group queries take terms such as
// title:"Streets", owner:admin, type:"Web Map", group:id and orgid:id joined by AND, with start and num for paging.
// Update, share and unshare change what is served afterwards. Errors are answered as the REST API does:
// {"error": {"code", "message"}}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers portal requests from portal.json held in memory. handle resolves the token to a user and
 * computes the JSON answer under the object's lock; when no answer applies, it falls back to an
 * item file. visible, matches and page decide which items a search or item request may see.
 * operation changes an item's fields and sharing in place, so later requests see the change.
 */
public final class PortalService {

  private static final Pattern TERM = Pattern.compile("\\(*\\s*(\\w+):(\"[^\"]*\"|\\S+?)\\s*\\)*$");

  private final StandInServer server;
  /** The portal: what portal.json holds, changed by the operations. */
  public final JsonObject portal;
  private final Map<String, String> tokens = new ConcurrentHashMap<>();

  PortalService(StandInServer server) throws IOException {
    this.server = server;
    try (InputStream in = PortalService.class.getResourceAsStream("/server/portal.json")) {
      portal = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  /** The item of the ID, or null. */
  public synchronized JsonObject item(String id) {
    for (JsonElement item : portal.getAsJsonArray("items")) {
      if (id.equals(text(item, "id"))) {
        return item.getAsJsonObject();
      }
    }
    return null;
  }

  void handle(HttpExchange exchange) throws IOException {
    Map<String, String> parameters = StandInServer.parameters(exchange);
    String path = exchange.getRequestURI().getPath().replaceFirst("^/portal/sharing/rest", "");
    String user = tokens.get(parameters.getOrDefault("token", ""));
    JsonElement answer;
    synchronized (this) {
      answer = answer(path, parameters, user);
    }
    if (answer == null) {
      byte[] file = file(path, user);
      if (file != null) {
        StandInServer.send(exchange, 200, "application/octet-stream", file);
        return;
      }
      answer = error(404, "Item does not exist or is inaccessible.");
    }
    StandInServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
  }

  private JsonElement answer(String path, Map<String, String> parameters, String user) {
    String[] parts = path.split("/");
    if (path.equals("/info")) {
      JsonObject info = new JsonObject();
      JsonObject authInfo = new JsonObject();
      authInfo.addProperty("isTokenBasedSecurity", true);
      authInfo.addProperty("tokenServicesUrl", server.url("/portal/sharing/rest/generateToken"));
      info.add("authInfo", authInfo);
      return info;
    } else if (path.equals("/generateToken")) {
      JsonObject account = user(parameters.get("username"));
      if (account == null || !text(account, "password").equals(parameters.get("password"))) {
        return error(400, "Invalid username or password.");
      }
      // Tokens are kept for the server's lifetime and never expire in this stub, although the
      // answer gives an expiry an hour ahead; a portal rejects a token once it has expired.
      String token = UUID.randomUUID().toString();
      tokens.put(token, text(account, "username"));
      JsonObject answer = new JsonObject();
      answer.addProperty("token", token);
      answer.addProperty("expires", System.currentTimeMillis() + 3600000);
      return answer;
    } else if (path.equals("/portals/self")) {
      return portal.get("self");
    } else if (path.equals("/community/self") || path.startsWith("/community/users/")) {
      JsonObject account = user(path.equals("/community/self") ? user : parts[3]);
      if (account == null) {
        return user == null ? error(499, "Token Required") : error(400, "User does not exist.");
      }
      JsonObject described = account.deepCopy();
      described.remove("password");
      return described;
    } else if (path.equals("/search") || path.equals("/community/groups")) {
      boolean items = path.equals("/search");
      List<JsonElement> found = new ArrayList<>();
      for (JsonElement candidate : portal.getAsJsonArray(items ? "items" : "groups")) {
        if ((!items || visible(candidate, user)) && matches(candidate, parameters.getOrDefault("q", ""))) {
          found.add(items ? itemJson(candidate) : candidate);
        }
      }
      return page(found, parameters);
    } else if (parts.length >= 4 && parts[1].equals("content") && parts[2].equals("items")) {
      JsonObject item = item(parts[3]);
      if (item == null || !visible(item, user)) {
        return error(user == null ? 499 : 403, user == null ? "Token Required"
            : "You do not have permissions to access this resource or perform this operation.");
      }
      if (parts.length == 4) {
        return itemJson(item);
      } else if (parts[4].equals("data")) {
        JsonElement data = portal.getAsJsonObject("data").get(parts[3]);
        return data != null ? JsonParser.parseString(data.toString().replace("{server}", server.url("")))
            : new JsonObject();
      } else if (parts[4].equals("relatedItems")) {
        JsonArray related = new JsonArray();
        for (JsonElement relationship : portal.getAsJsonArray("relationships")) {
          if (text(relationship.getAsJsonObject(), "from").equals(parts[3])
              && text(relationship.getAsJsonObject(), "type").equals(parameters.get("relationshipType"))) {
            related.add(itemJson(item(text(relationship.getAsJsonObject(), "to"))));
          }
        }
        JsonObject answer = new JsonObject();
        answer.add("relatedItems", related);
        return answer;
      } else if (parts[4].equals("comments")) {
        JsonObject comments = new JsonObject();
        JsonElement list = portal.getAsJsonObject("comments").get(parts[3]);
        comments.add("comments", list != null ? list : new JsonArray());
        return comments;
      } else if (parts[4].equals("groups")) {
        return itemGroups(item, user);
      }
      return null;
    } else if (parts.length >= 6 && parts[1].equals("content") && parts[2].equals("users")) {
      JsonObject item = item(parts[5]);
      if (item == null || user == null || !user.equals(text(item, "owner")) || !user.equals(parts[3])) {
        return error(403, "You do not have permissions to access this resource or perform this operation.");
      }
      return parts.length == 6 ? ownerView(item) : operation(parts[6], item, parameters, user);
    }
    return error(400, "Invalid URL");
  }

  /** update, share and unshare of an item by its owner. */
  private JsonElement operation(String name, JsonObject item, Map<String, String> parameters, String user) {
    JsonObject sharing = item.getAsJsonObject("sharing");
    JsonObject answer = new JsonObject();
    answer.addProperty("itemId", text(item, "id"));
    if (name.equals("update")) {
      for (String field : new String[] {"title", "description", "snippet", "licenseInfo"}) {
        if (parameters.containsKey(field)) {
          item.addProperty(field, parameters.get(field));
        }
      }
      if (parameters.containsKey("text")) {
        portal.getAsJsonObject("data").add(text(item, "id"), JsonParser.parseString(parameters.get("text")));
      }
      answer.addProperty("success", true);
      return answer;
    }
    JsonArray groups = sharing.getAsJsonArray("groups");
    JsonArray failed = new JsonArray();
    List<String> asked = parameters.containsKey("groups") && !parameters.get("groups").isEmpty()
        ? Arrays.asList(parameters.get("groups").split(",")) : new ArrayList<>();
    JsonArray memberships = user(user).getAsJsonArray("groups");
    for (String group : asked) {
      JsonElement id = JsonParser.parseString("\"" + group + "\"");
      if (name.equals("share") ? !memberships.contains(id) : !groups.contains(id)) {
        failed.add(group);
      } else if (name.equals("share") && !groups.contains(id)) {
        groups.add(group);
      } else if (name.equals("unshare")) {
        groups.remove(id);
      }
    }
    if (name.equals("share") && parameters.containsKey("everyone")) {
      boolean everyone = Boolean.parseBoolean(parameters.get("everyone"));
      boolean org = Boolean.parseBoolean(parameters.get("org"));
      sharing.addProperty("access", everyone ? "public" : org ? "org" : "private");
    }
    if ("private".equals(text(sharing, "access")) && groups.size() > 0) {
      sharing.addProperty("access", "shared");
    } else if ("shared".equals(text(sharing, "access")) && groups.size() == 0) {
      sharing.addProperty("access", "private");
    }
    answer.add(name.equals("share") ? "notSharedWith" : "notUnsharedFrom", failed);
    return answer;
  }

  /** The item and its sharing, as its owner sees it. */
  private JsonObject ownerView(JsonObject item) {
    JsonObject view = new JsonObject();
    view.add("item", itemJson(item));
    view.add("sharing", item.get("sharing"));
    return view;
  }

  /** The item's JSON as the API gives it: its access in place of its sharing. */
  private JsonObject itemJson(JsonElement item) {
    JsonObject json = JsonParser.parseString(item.toString().replace("{server}", server.url(""))).getAsJsonObject();
    json.addProperty("access", text(json.get("sharing"), "access"));
    json.remove("sharing");
    return json;
  }

  /** The groups the item is shared with, split by whether the user is their owner, a member or neither. */
  private JsonObject itemGroups(JsonObject item, String user) {
    JsonObject answer = new JsonObject();
    for (String kind : new String[] {"admin", "member", "other"}) {
      answer.add(kind, new JsonArray());
    }
    JsonObject account = user(user);
    for (JsonElement id : item.getAsJsonObject("sharing").getAsJsonArray("groups")) {
      for (JsonElement group : portal.getAsJsonArray("groups")) {
        if (id.getAsString().equals(text(group, "id"))) {
          String kind = user != null && user.equals(text(group, "owner")) ? "admin"
              : account != null && account.getAsJsonArray("groups").contains(id) ? "member" : "other";
          answer.getAsJsonArray(kind).add(group);
        }
      }
    }
    return answer;
  }

  private boolean visible(JsonElement item, String user) {
    JsonObject sharing = item.getAsJsonObject().getAsJsonObject("sharing");
    String access = text(sharing, "access");
    JsonObject account = user(user);
    if ("public".equals(access) || (user != null && user.equals(text(item, "owner")))
        || ("org".equals(access) && account != null)) {
      return true;
    }
    for (JsonElement group : sharing.getAsJsonArray("groups")) {
      if (account != null && account.getAsJsonArray("groups").contains(group)) {
        return true;
      }
    }
    return false;
  }

  /** Whether every term of the query (terms joined by AND) holds for the item or group. */
  private boolean matches(JsonElement candidate, String query) {
    // Only AND joins terms in this stub; OR and NOT are not parsed as operators. A term without a
    // field is matched against the title alone, whereas a portal's search also looks at other
    // fields such as tags and description.
    for (String term : query.split("(?i)\\s+AND\\s+")) {
      term = term.trim();
      if (term.isEmpty()) {
        continue;
      }
      Matcher field = TERM.matcher(term);
      if (!field.find()) {
        String title = text(candidate, "title");
        if (title == null || !title.toLowerCase(Locale.ROOT).contains(term.replaceAll("[()\"]", "")
            .toLowerCase(Locale.ROOT))) {
          return false;
        }
        continue;
      }
      String key = field.group(1);
      String value = field.group(2).replace("\"", "");
      if (key.equals("group")) {
        JsonElement sharing = candidate.getAsJsonObject().get("sharing");
        if (sharing == null || !sharing.getAsJsonObject().getAsJsonArray("groups")
            .contains(JsonParser.parseString("\"" + value + "\""))) {
          return false;
        }
      } else if (!value.equalsIgnoreCase(key.equals("orgid") ? text(candidate, "orgId") : text(candidate, key))) {
        return false;
      }
    }
    return true;
  }

  /** The page of the results that start and num ask for, with the total and the next page's start (-1: none). */
  private static JsonObject page(List<JsonElement> found, Map<String, String> parameters) {
    // Results keep the order of portal.json; sortField and sortOrder are ignored in this stub,
    // unlike the portal's search, which sorts by them.
    int start = Integer.parseInt(parameters.getOrDefault("start", "1"));
    int num = Integer.parseInt(parameters.getOrDefault("num", "10"));
    JsonArray results = new JsonArray();
    for (int i = start - 1; i < Math.min(found.size(), start - 1 + num); i++) {
      results.add(found.get(i));
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("query", parameters.get("q"));
    answer.addProperty("total", found.size());
    answer.addProperty("start", start);
    answer.addProperty("num", num);
    answer.addProperty("nextStart", start - 1 + num < found.size() ? start + num : -1);
    answer.add("results", results);
    return answer;
  }

  /** The bytes of an item's file (content/items/{id}/info/{name}), read from portal/{name}; null when none. */
  private byte[] file(String path, String user) throws IOException {
    String[] parts = path.split("/", 6);
    if (parts.length < 6 || !parts[4].equals("info")) {
      return null;
    }
    JsonObject item = item(parts[3]);
    if (item == null || !visible(item, user)) {
      return null;
    }
    try (InputStream in = PortalService.class.getResourceAsStream("/server/portal/" + parts[5])) {
      return in != null ? in.readAllBytes() : null;
    }
  }

  private JsonObject user(String username) {
    for (JsonElement account : portal.getAsJsonArray("users")) {
      if (account.getAsJsonObject().get("username").getAsString().equals(username)) {
        return account.getAsJsonObject();
      }
    }
    return null;
  }

  static String text(JsonElement object, String field) {
    JsonElement value = object != null ? object.getAsJsonObject().get(field) : null;
    return value != null && !value.isJsonNull() ? value.getAsString() : null;
  }

  static JsonObject error(int code, String message) {
    JsonObject error = new JsonObject();
    error.addProperty("code", code);
    error.addProperty("message", message);
    JsonObject answer = new JsonObject();
    answer.add("error", error);
    return answer;
  }
}
