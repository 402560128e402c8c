/*
 * Stands in for the servers' portal (/sharing/rest): sign-in (generateToken against its own user
 * list, OAuth2 authorize/approval/token for its own registered apps), info, portals/self and
 * accounts/self (helperServices point at this server's geocode and route services),
 * community/self, users and groups, content/users/<u>[/<folder>], search (q, start, num, sortField,
 * sortOrder), content/items/<id> with /data, /relatedItems, /comments and thumbnails. Users, apps,
 * groups and items come from data/portal.json; item URLs that start with "/" are served from here.
 * OAuth2 sign-in takes any client_id (a code only serves the client it was made for; a sign-in the user
 * cancels redirects with error=access_denied); the client_credentials grant wants a registered app and
 * its secret.
 */
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Raw;
import stub.server.StubServer.Req;

/**
 * Loads portal.json once into insertion-ordered maps and registers every route in the constructor,
 * so listings, related items and unsorted searches keep the file's order. Sign-in codes and
 * refresh tokens are made by newToken and then moved out of tokens into codes or refreshTokens, so
 * userOf, which reads only tokens, never accepts them as access tokens. The item, group and user
 * handlers share canSee, canSeeGroup and member to decide what a caller may see.
 */
final class Portal {
  static final String OOB = "urn:ietf:wg:oauth:2.0:oob";
  static final long MINUTE = 60000L;

  private static final class Grant {
    final String user;
    final long expires;
    final String client;

    Grant(String user, long expires, String client) {
      this.user = user;
      this.expires = expires;
      this.client = client;
    }
  }

  final StubServer server;
  final ObjectNode self;
  final Map<String, ObjectNode> users = new LinkedHashMap<String, ObjectNode>();
  final Map<String, ObjectNode> apps = new LinkedHashMap<String, ObjectNode>();
  final Map<String, ObjectNode> groups = new LinkedHashMap<String, ObjectNode>();
  final Map<String, ObjectNode> items = new LinkedHashMap<String, ObjectNode>();
  private final Map<String, Grant> tokens = new ConcurrentHashMap<String, Grant>();
  private final Map<String, Grant> codes = new ConcurrentHashMap<String, Grant>();
  private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<String, Grant>();
  private final SecureRandom random = new SecureRandom();

  Portal(StubServer server) {
    this.server = server;
    JsonNode data = StubServer.data("portal.json");
    self = StubServer.copy(data.path("portal"));
    for (JsonNode u : data.path("users")) {
      users.put(u.path("username").asText(), StubServer.copy(u));
    }
    for (JsonNode a : data.path("apps")) {
      apps.put(a.path("client_id").asText(), StubServer.copy(a));
    }
    for (JsonNode g : data.path("groups")) {
      groups.put(g.path("id").asText(), StubServer.copy(g));
    }
    for (JsonNode i : data.path("items")) {
      items.put(i.path("id").asText(), StubServer.copy(i));
    }
    String rest = "/sharing(?:/rest)?";
    server.route(rest, (r, m) -> version());
    server.route(rest + "/info", (r, m) -> info(r));
    server.route(rest + "/generateToken", (r, m) -> generateToken(r));
    server.route(rest + "/oauth2/authorize", (r, m) -> authorize(r));
    server.route(rest + "/oauth2/approval", (r, m) -> Raw.html("<html><head><title>SUCCESS code="
        + escape(r.get("code", "")) + "</title></head><body>Signed in.</body></html>"));
    server.route(rest + "/oauth2/token", (r, m) -> oauthToken(r));
    server.route(rest + "/(?:portals|accounts)/self", (r, m) -> portalSelf(r));
    server.route(rest + "/(?:portals|accounts)/self/resources/(.+)", (r, m) -> thumbnail("portal" + m.group(1)));
    server.route(rest + "/info/(.+)", (r, m) -> thumbnail("portal" + m.group(1)));
    server.route(rest + "/community/self", (r, m) -> user(r, signedIn(r)));
    server.route(rest + "/community/users/([^/]+)", (r, m) -> user(r, m.group(1)));
    server.route(rest + "/community/users/([^/]+)/info/(.+)", (r, m) -> thumbnail("user" + m.group(1)));
    server.route(rest + "/community/groups", (r, m) -> search(r, groups.values(), this::groupJson,
        (g, t) -> groupMatches(g, t), g -> canSeeGroup(g, r.user())));
    server.route(rest + "/community/groups/([^/]+)", (r, m) -> groupJson(group(r, m.group(1))));
    server.route(rest + "/community/groups/([^/]+)/users", (r, m) -> members(group(r, m.group(1))));
    server.route(rest + "/community/groups/([^/]+)/info/(.+)", (r, m) -> thumbnail("group" + m.group(1)));
    server.route(rest + "/content/users/([^/]+)(?:/([^/]+))?", (r, m) -> userContent(r, m.group(1), m.group(2)));
    server.route(rest + "/search", (r, m) -> {
      String user = r.user();
      return search(r, items.values(), i -> itemJson(r, i), this::itemMatches, i -> canSee(i, user));
    });
    server.route(rest + "/content/items/([^/]+)", (r, m) -> itemJson(r, item(r, m.group(1))));
    server.route(rest + "/content/items/([^/]+)/data", (r, m) -> itemData(r, item(r, m.group(1))));
    server.route(rest + "/content/items/([^/]+)/info/(.+)", (r, m) -> thumbnail("item" + item(r, m.group(1))
        .path("id").asText()));
    server.route(rest + "/content/items/([^/]+)/relatedItems", (r, m) -> relatedItems(r, item(r, m.group(1))));
    server.route(rest + "/content/items/([^/]+)/comments", (r, m) -> {
      ObjectNode out = StubServer.JSON.createObjectNode();
      out.put("comments", item(r, m.group(1)).path("comments").isArray()
          ? item(r, m.group(1)).get("comments") : StubServer.JSON.createArrayNode());
      return out;
    });
  }

  /** The user a token belongs to; an unknown or expired token is an error (498). */
  String userOf(String token) {
    Grant g = tokens.get(token);
    if (g == null || g.expires < System.currentTimeMillis()) {
      throw new Fail(498, "Invalid token.");
    }
    return g.user;
  }

  private String signedIn(Req r) {
    String user = r.user();
    if (user == null) {
      throw new Fail(499, "Token Required");
    }
    return user;
  }

  private String newToken(String user, long minutes, String client) {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    tokens.put(token, new Grant(user, System.currentTimeMillis() + minutes * MINUTE, client));
    return token;
  }

  private static ObjectNode object() {
    return StubServer.JSON.createObjectNode();
  }

  private Object version() {
    ObjectNode out = object();
    out.put("currentVersion", StubServer.text(self.path("currentVersion"), "3.10"));
    return out;
  }

  private Object info(Req r) {
    ObjectNode out = object();
    ObjectNode auth = out.putObject("authInfo");
    auth.put("isTokenBasedSecurity", true);
    auth.put("tokenServicesUrl", r.url("/sharing/rest/generateToken"));
    return out;
  }

  /** A token for a user and password, or (with serverUrl) for the holder of a portal token. */
  private Object generateToken(Req r) {
    ObjectNode user = users.get(r.get("username", ""));
    if (r.get("serverUrl") != null && r.get("token") != null) {
      user = users.get(userOf(r.get("token")));
    } else if (user != null && !user.path("password").asText().equals(r.get("password"))) {
      user = null;
    }
    if (user == null) {
      ObjectNode out = object();
      ObjectNode error = out.putObject("error");
      error.put("code", 400);
      error.put("message", "Unable to generate token.");
      error.putArray("details").add("Invalid username or password.");
      return out;
    }
    long minutes = Math.min(20160, Math.max(1, r.number("expiration", 60)));
    ObjectNode out = object();
    out.put("token", newToken(user.path("username").asText(), minutes, r.get("referer", r.get("clientid"))));
    out.put("expires", System.currentTimeMillis() + minutes * MINUTE);
    out.put("ssl", false);
    return out;
  }

  /** The sign-in page of OAuth2: a form (GET), then the check of the user's password (POST). */
  private Object authorize(Req r) {
    String client = r.get("client_id", "");
    if (client.isEmpty()) {
      return Raw.html("<html><body>Invalid client_id.</body></html>");
    }
    // The state parameter is neither kept in the form nor added to the redirect, whereas OAuth 2.0
    // requires an authorization response to return state whenever the request carried one;
    // response_type is also never read.
    String redirect = r.get("redirect_uri", OOB);
    String message = "";
    String target = redirect.equals(OOB) ? r.url("/sharing/rest/oauth2/approval") : redirect;
    if (r.method.equals("POST") && r.get("cancel") != null) {
      return Raw.redirect(target + "?error=access_denied&error_description=The%20user%20denied%20the%20request");
    }
    if (r.method.equals("POST")) {
      ObjectNode user = users.get(r.get("username", ""));
      if (user != null && user.path("password").asText().equals(r.get("password"))) {
        String code = newToken(user.path("username").asText(), 5, client);
        codes.put(code, tokens.remove(code));
        return Raw.redirect(target + "?code=" + code);
      }
      message = "<p>Invalid username or password.</p>";
    }
    return Raw.html("<html><head><title>Sign in</title></head><body>" + message + "<form method=\"post\">"
        + "<input type=\"hidden\" name=\"client_id\" value=\"" + escape(r.get("client_id")) + "\"/>"
        + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\"/>"
        + "<input type=\"hidden\" name=\"response_type\" value=\"code\"/>"
        + "<input name=\"username\"/><input type=\"password\" name=\"password\"/>"
        + "<input type=\"submit\" value=\"Sign In\"/><input type=\"submit\" name=\"cancel\" value=\"Cancel\"/>"
        + "</form></body></html>");
  }

  private static String escape(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

  private Object oauthToken(Req r) {
    String client = r.get("client_id", "");
    ObjectNode app = apps.get(client);
    String grant = r.get("grant_type", "");
    String user;
    boolean refresh = false;
    switch (grant) {
      case "authorization_code": {
        // The code is checked only for expiry and client: OAuth 2.0 requires the token request's
        // redirect_uri to match the one given at authorization, but no redirect_uri is stored or
        // compared here.
        Grant g = codes.remove(r.get("code", ""));
        if (g == null || g.expires < System.currentTimeMillis() || !client.equals(g.client)) {
          // A bad, expired or foreign code gives invalid_request here, as does a bad refresh token
          // below; OAuth 2.0 uses invalid_grant for an invalid, expired or other client's code or
          // refresh token.
          return oauthError("invalid_request", "Invalid authorization code");
        }
        user = g.user;
        refresh = true;
        break;
      }
      case "refresh_token":
      case "exchange_refresh_token": {
        Grant g = refreshTokens.get(r.get("refresh_token", ""));
        if (g == null || !client.equals(g.client)) {
          return oauthError("invalid_request", "Invalid refresh_token");
        }
        user = g.user;
        if (grant.equals("exchange_refresh_token")) {
          refreshTokens.remove(r.get("refresh_token"));
          refresh = true;
        }
        break;
      }
      case "client_credentials":
        if (app == null || !app.path("client_secret").asText().equals(r.get("client_secret"))) {
          return oauthError("invalid_client", "Invalid client_secret");
        }
        user = app.path("owner").asText();
        break;
      default:
        return oauthError("unsupported_grant_type", "Invalid grant_type");
    }
    long minutes = 30;
    ObjectNode out = object();
    // The success response has no token_type, which OAuth 2.0 makes a required member of every
    // access token response.
    out.put("access_token", newToken(user, minutes, client));
    out.put("expires_in", minutes * 60);
    if (!grant.equals("client_credentials")) {
      out.put("username", user);
    }
    if (refresh) {
      String refreshToken = newToken(user, 0, client);
      refreshTokens.put(refreshToken, tokens.remove(refreshToken));
      out.put("refresh_token", refreshToken);
    }
    out.put("ssl", false);
    return out;
  }

  private static Object oauthError(String error, String message) {
    ObjectNode out = object();
    ObjectNode e = out.putObject("error");
    e.put("code", 400);
    e.put("error", error);
    e.put("error_description", message);
    e.put("message", message);
    e.putArray("details");
    return out;
  }

  private Object portalSelf(Req r) {
    String user = r.user();
    ObjectNode out = StubServer.copy(self);
    String services = r.url("/arcgis/rest/services/");
    ObjectNode helpers = out.putObject("helperServices");
    ObjectNode geocode = helpers.putArray("geocode").addObject();
    geocode.put("url", services + Geocoder.NAME + "/GeocodeServer");
    geocode.put("name", "Server stand-in geocoder");
    geocode.put("singleLineFieldName", "SingleLine");
    geocode.put("northLat", "Ymax");
    geocode.put("southLat", "Ymin");
    geocode.put("eastLon", "Xmax");
    geocode.put("westLon", "Xmin");
    helpers.putObject("route").put("url", services + Router.NAME + "/NAServer/Route");
    absolute(r, out);
    if (user != null) {
      out.put("user", userJson(users.get(user), false));
    }
    return out;
  }

  private ObjectNode userJson(ObjectNode user, boolean withGroups) {
    ObjectNode out = StubServer.copy(user);
    out.remove("password");
    out.remove("folders");
    if (withGroups) {
      ArrayNode list = out.putArray("groups");
      for (ObjectNode g : groups.values()) {
        if (member(g, user.path("username").asText())) {
          list.add(groupJson(g));
        }
      }
    }
    return out;
  }

  private Object user(Req r, String name) {
    ObjectNode user = users.get(name);
    String caller = r.user();
    if (user == null) {
      throw new Fail(400, "User not found");
    }
    if (caller == null && !user.path("access").asText().equals("public")) {
      throw new Fail(499, "Token Required");
    }
    return userJson(user, name.equals(caller));
  }

  private static boolean member(JsonNode group, String user) {
    if (group.path("owner").asText().equals(user)) {
      return true;
    }
    for (JsonNode u : group.path("users")) {
      if (u.asText().equals(user)) {
        return true;
      }
    }
    return false;
  }

  private boolean canSeeGroup(ObjectNode group, String user) {
    String access = group.path("access").asText();
    return access.equals("public") || user != null && (access.equals("org") || member(group, user));
  }

  private ObjectNode group(Req r, String id) {
    ObjectNode g = groups.get(id);
    if (g == null || !canSeeGroup(g, r.user())) {
      throw new Fail(400, "Group does not exist or is inaccessible.");
    }
    return g;
  }

  private ObjectNode groupJson(ObjectNode group) {
    ObjectNode out = StubServer.copy(group);
    out.remove("users");
    return out;
  }

  private Object members(ObjectNode group) {
    ObjectNode out = object();
    out.put("owner", group.path("owner").asText());
    ArrayNode admins = out.putArray("admins");
    admins.add(group.path("owner").asText());
    out.put("users", group.path("users"));
    return out;
  }

  private boolean canSee(JsonNode item, String user) {
    String access = StubServer.text(item.path("access"), "private");
    if (access.equals("public") || user != null && item.path("owner").asText().equals(user)) {
      return true;
    }
    if (user == null) {
      return false;
    }
    if (access.equals("org")) {
      return users.get(user).path("orgId").asText().equals(self.path("id").asText());
    }
    for (JsonNode g : item.path("groups")) {
      ObjectNode group = groups.get(g.asText());
      if (group != null && member(group, user)) {
        return true;
      }
    }
    return false;
  }

  private ObjectNode item(Req r, String id) {
    ObjectNode item = items.get(id);
    if (item == null) {
      throw new Fail(400, "Item does not exist or is inaccessible.");
    }
    if (!canSee(item, r.user())) {
      throw r.get("token") == null ? new Fail(499, "Token Required")
          : new Fail(403, "You do not have permissions to access this resource or perform this operation.");
    }
    return item;
  }

  private ObjectNode itemJson(Req r, ObjectNode item) {
    ObjectNode out = StubServer.copy(item);
    out.remove("data");
    out.remove("groups");
    out.remove("related");
    out.remove("comments");
    out.remove("folder");
    absolute(r, out);
    return out;
  }

  /** Item data: a web map's JSON (with its own URLs served from here), or text. */
  private Object itemData(Req r, ObjectNode item) {
    JsonNode data = item.get("data");
    if (data == null) {
      return new Raw(new byte[0], "application/octet-stream");
    }
    if (data.isTextual()) {
      return new Raw(data.asText().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
    }
    ObjectNode out = StubServer.copy(data);
    absolute(r, out);
    return out;
  }

  /** Turns every "url" (and "itemUrl") that starts with "/" into a URL of this server. */
  static void absolute(Req r, JsonNode node) {
    if (node.isObject()) {
      ObjectNode o = (ObjectNode) node;
      for (Iterator<Map.Entry<String, JsonNode>> it = o.getFields(); it.hasNext();) {
        Map.Entry<String, JsonNode> e = it.next();
        if (e.getValue().isTextual() && e.getKey().toLowerCase(Locale.US).endsWith("url")
            && e.getValue().asText().startsWith("/")) {
          e.setValue(StubServer.JSON.getNodeFactory().textNode(r.url(e.getValue().asText())));
        } else {
          absolute(r, e.getValue());
        }
      }
    } else if (node.isArray()) {
      for (JsonNode child : node) {
        absolute(r, child);
      }
    }
  }

  private Object relatedItems(Req r, ObjectNode item) {
    String type = r.get("relationshipType", "");
    boolean reverse = r.get("direction", "forward").equalsIgnoreCase("reverse");
    String user = r.user();
    ObjectNode out = object();
    ArrayNode list = out.putArray("relatedItems");
    for (ObjectNode other : items.values()) {
      ObjectNode from = reverse ? other : item;
      ObjectNode to = reverse ? item : other;
      for (JsonNode rel : from.path("related")) {
        if (rel.path("to").asText().equals(to.path("id").asText())
            && (type.isEmpty() || rel.path("type").asText().equalsIgnoreCase(type)) && canSee(other, user)) {
          list.add(itemJson(r, other));
        }
      }
    }
    out.put("total", list.size());
    return out;
  }

  private Object userContent(Req r, String name, String folderId) {
    String caller = r.user();
    ObjectNode user = users.get(name);
    if (user == null) {
      throw new Fail(400, "User not found");
    }
    if (caller == null) {
      throw new Fail(499, "Token Required");
    }
    if (!caller.equals(name)) {
      throw new Fail(403, "You do not have permissions to access this resource or perform this operation.");
    }
    ObjectNode out = object();
    out.put("username", name);
    ArrayNode folders = out.putArray("folders");
    JsonNode current = null;
    for (JsonNode f : user.path("folders")) {
      ObjectNode folder = StubServer.copy(f);
      folder.put("username", name);
      folders.add(folder);
      if (f.path("id").asText().equals(folderId)) {
        current = folder;
      }
    }
    if (folderId != null && current == null) {
      throw new Fail(400, "Folder not found.");
    }
    if (current != null) {
      out.put("currentFolder", current);
    } else {
      out.putNull("currentFolder");
    }
    ArrayNode list = out.putArray("items");
    for (ObjectNode item : items.values()) {
      String in = item.path("folder").isTextual() ? item.get("folder").asText() : null;
      if (item.path("owner").asText().equals(name) && (folderId == null ? in == null : folderId.equals(in))) {
        list.add(itemJson(r, item));
      }
    }
    out.put("total", list.size());
    out.put("start", 1);
    out.put("num", list.size());
    out.put("nextStart", -1);
    return out;
  }

  private Object thumbnail(String seed) throws java.io.IOException {
    return new Raw(Maps.swatch(seed, 200, 133), "image/png");
  }

  interface Matcher {
    boolean matches(ObjectNode entry, String[] term);
  }

  /** A search over items or groups: q, start (1-based), num, sortField, sortOrder. */
  private Object search(Req r, java.util.Collection<ObjectNode> all, java.util.function.Function<ObjectNode, ObjectNode> json,
      Matcher matcher, Predicate<ObjectNode> visible) {
    String q = r.get("q", "");
    Predicate<ObjectNode> query = new Query(q, matcher).parse();
    List<ObjectNode> hits = new ArrayList<ObjectNode>();
    for (ObjectNode entry : all) {
      if (visible.test(entry) && query.test(entry)) {
        hits.add(entry);
      }
    }
    String sort = r.get("sortField");
    if (sort != null) {
      String key = sort.equalsIgnoreCase("numviews") ? "numViews" : sort.equalsIgnoreCase("avgrating") ? "avgRating"
          : sort.equalsIgnoreCase("uploaded") ? "created" : sort.toLowerCase(Locale.US);
      Comparator<ObjectNode> c = Comparator.comparing((ObjectNode e) -> e.path(key).isNumber()
          ? String.format(Locale.US, "%020.3f", e.get(key).asDouble()) : e.path(key).asText().toLowerCase(Locale.US));
      hits.sort(r.get("sortOrder", "asc").equalsIgnoreCase("desc") ? c.reversed() : c);
    }
    int start = Math.max(1, r.number("start", 1));
    int num = Math.max(0, Math.min(100, r.number("num", 10)));
    ObjectNode out = object();
    out.put("query", q);
    out.put("total", hits.size());
    out.put("start", start);
    out.put("num", num);
    out.put("nextStart", start - 1 + num < hits.size() ? start + num : -1);
    ArrayNode results = out.putArray("results");
    for (int i = start - 1; i < Math.min(hits.size(), start - 1 + num); i++) {
      results.add(json.apply(hits.get(i)));
    }
    return out;
  }

  private boolean itemMatches(ObjectNode item, String[] term) {
    String field = term[0];
    String value = term[1];
    switch (field) {
      case "id":
      case "owner":
      case "access":
        return exact(item.path(field).asText(), value);
      case "orgid":
        return exact(self.path("id").asText(), value);
      case "group":
      case "groups":
        for (JsonNode g : item.path("groups")) {
          if (exact(g.asText(), value)) {
            return true;
          }
        }
        return false;
      case "type":
      case "title":
      case "name":
      case "snippet":
      case "description":
        return phrase(item.path(field).asText(), value);
      case "tags":
      case "typekeywords":
        return phrase(join(item.path(field.equals("tags") ? "tags" : "typeKeywords")), value);
      case "":
        return phrase(item.path("title").asText() + " " + join(item.path("tags")) + " " + item.path("snippet").asText()
            + " " + item.path("description").asText() + " " + item.path("type").asText() + " "
            + join(item.path("typeKeywords")), value);
      default:
        return false;
    }
  }

  private boolean groupMatches(ObjectNode group, String[] term) {
    String field = term[0];
    String value = term[1];
    switch (field) {
      case "id":
      case "owner":
      case "access":
        return exact(group.path(field).asText(), value);
      case "orgid":
        return exact(self.path("id").asText(), value);
      case "title":
      case "description":
      case "snippet":
        return phrase(group.path(field).asText(), value);
      case "tags":
        return phrase(join(group.path("tags")), value);
      case "":
        return phrase(group.path("title").asText() + " " + join(group.path("tags")) + " "
            + group.path("snippet").asText() + " " + group.path("description").asText(), value);
      default:
        return false;
    }
  }

  private static String join(JsonNode list) {
    StringBuilder s = new StringBuilder();
    for (JsonNode v : list) {
      s.append(v.asText()).append(" , ");
    }
    return s.toString();
  }

  private static boolean exact(String text, String value) {
    return value.endsWith("*") ? text.toLowerCase(Locale.US).startsWith(value.substring(0, value.length() - 1)
        .toLowerCase(Locale.US)) : text.equalsIgnoreCase(value);
  }

  /** Whether the words of value stand together in text, case aside ("web map" is in "Web Map"). */
  private static boolean phrase(String text, String value) {
    String t = " " + text.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}*]+", " ").trim() + " ";
    String v = value.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}*]+", " ").trim();
    if (v.isEmpty()) {
      return true;
    }
    if (v.endsWith("*")) {
      return t.contains(" " + v.substring(0, v.length() - 1));
    }
    return t.contains(" " + v + " ");
  }

  /**
   * The portal query language: terms (word, "phrase", field:value, field:"phrase", field:(...)),
   * AND, OR, NOT, a leading - (not) or + (must), and parentheses; terms side by side must all hold.
   */
  private static final class Query {
    final List<String> tokens = new ArrayList<String>();
    final Matcher matcher;
    int at;

    Query(String q, Matcher matcher) {
      this.matcher = matcher;
      int i = 0;
      while (i < q.length()) {
        char c = q.charAt(i);
        if (Character.isWhitespace(c)) {
          i++;
        } else if (c == '(' || c == ')' || ((c == '-' || c == '+') && (i == 0
            || Character.isWhitespace(q.charAt(i - 1)) || q.charAt(i - 1) == '('))) {
          tokens.add(String.valueOf(c));
          i++;
        } else {
          StringBuilder t = new StringBuilder();
          while (i < q.length() && !Character.isWhitespace(q.charAt(i)) && q.charAt(i) != ')') {
            if (q.charAt(i) == '"') {
              int end = q.indexOf('"', i + 1);
              end = end < 0 ? q.length() : end;
              t.append('"').append(q, i + 1, end).append('"');
              i = end + 1;
            } else if (q.charAt(i) == '(' && t.length() > 0 && t.charAt(t.length() - 1) == ':') {
              break;
            } else {
              t.append(q.charAt(i++));
            }
          }
          tokens.add(t.toString());
        }
      }
    }

    Predicate<ObjectNode> parse() {
      if (tokens.isEmpty()) {
        return e -> true;
      }
      return or("");
    }

    private String peek() {
      return at < tokens.size() ? tokens.get(at) : null;
    }

    private Predicate<ObjectNode> or(String field) {
      Predicate<ObjectNode> p = and(field);
      while ("OR".equals(peek())) {
        at++;
        p = p.or(and(field));
      }
      return p;
    }

    private Predicate<ObjectNode> and(String field) {
      Predicate<ObjectNode> p = unary(field);
      while (peek() != null && !peek().equals(")") && !peek().equals("OR")) {
        if ("AND".equals(peek())) {
          at++;
        }
        p = p.and(unary(field));
      }
      return p;
    }

    private Predicate<ObjectNode> unary(String field) {
      String t = peek();
      if (t == null) {
        return e -> true;
      }
      at++;
      if (t.equals("NOT") || t.equals("-")) {
        return unary(field).negate();
      }
      if (t.equals("+")) {
        return unary(field);
      }
      if (t.equals("(")) {
        Predicate<ObjectNode> p = or(field);
        if (")".equals(peek())) {
          at++;
        }
        return p;
      }
      int colon = t.indexOf(':');
      if (colon > 0 && !t.startsWith("\"")) {
        String name = t.substring(0, colon).toLowerCase(Locale.US);
        if (colon == t.length() - 1 && "(".equals(peek())) {
          return unary(name);
        }
        return term(name, t.substring(colon + 1));
      }
      return term(field, t);
    }

    private Predicate<ObjectNode> term(String field, String value) {
      String v = value.replace("\"", "");
      String[] term = {field, v};
      return e -> matcher.matches(e, term);
    }
  }
}
