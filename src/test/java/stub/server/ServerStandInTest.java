/*
 * Exercises StubServer end to end through real HTTP requests: sign-in and token checks, portal
 * search and item access, feature queries and edits, an asynchronous replica job, geocoding and
 * routing. One server is started for the whole class with start(0), every request URL is built
 * from its url(), and it is stopped after the last test. Most calls go through post, which sends a
 * form body beginning with f=json and parses the answer with Jackson. token signs in first, and
 * its result is passed as a parameter to the later posts that need it.
 */
package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.security.KeyStore;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the server stand-in over plain HTTP, as the app's tasks will. */
public class ServerStandInTest {
  /**
   * Shared by every request of every test.
   */
  private static final ObjectMapper JSON = new ObjectMapper();
  private static final HttpClient HTTP = HttpClient.newHttpClient();
  /**
   * Set by start before any test runs and read by all of them; stop shuts it down after the class.
   */
  private static StubServer server;
  /**
   * Base URL of the feature service whose layers 0 and 1 the tests query and edit.
   */
  private static String survey;

  @BeforeClass
  public static void start() throws Exception {
    server = StubServer.start(0);
    survey = server.url() + "/arcgis/rest/services/Survey/FeatureServer";
  }

  @AfterClass
  public static void stop() {
    server.stop();
  }

  /**
   * Sends a POST whose form body starts with f=json and then takes params as name, value pairs.
   * Only values are URL-encoded, so names must already be form-safe, and an odd count throws on
   * the missing value; post(url, "where", "1=1") sends f=json&where=1%3D1. The body is parsed
   * whatever the status code, so errors arrive as an error object to inspect.
   */
  private static JsonNode post(String url, String... params) throws Exception {
    StringBuilder body = new StringBuilder("f=json");
    for (int i = 0; i < params.length; i += 2) {
      body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
    }
    HttpRequest request = HttpRequest.newBuilder(URI.create(url))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
    return JSON.readTree(HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body());
  }

  /**
   * Signs in and returns the token text; a refused sign-in has no token field, and this then
   * returns null rather than throwing.
   */
  private static String token(String user, String password) throws Exception {
    return post(server.url() + "/sharing/rest/generateToken", "username", user, "password", password).path("token")
        .getTextValue();
  }

  /**
   * Collects the objectIds array as longs in the order the server sent them; an answer without
   * that field gives an empty list.
   */
  private static List<Long> ids(JsonNode result) {
    List<Long> ids = new ArrayList<Long>();
    for (JsonNode id : result.path("objectIds")) {
      ids.add(id.asLong());
    }
    return ids;
  }

  @Test
  public void signInGivesATokenThatTheSecuredServiceTakes() throws Exception {
    // Error codes are read from the body: 400 for a wrong password, 499 when no token is sent, 498
    // for an unknown token.
    JsonNode refused = post(server.url() + "/sharing/rest/generateToken", "username", "alice", "password", "wrong");
    assertEquals(400, refused.path("error").path("code").asInt());
    assertEquals(499, post(survey + "/0/query", "where", "1=1").path("error").path("code").asInt());
    assertEquals(498, post(survey + "/0/query", "where", "1=1", "token", "forged").path("error").path("code").asInt());
    String token = token("alice", "alice.pass1");
    // The TLS client trusts only the certificates in this PKCS12 store, so the request succeeds
    // only if the server's certificate chains to one of them.
    KeyStore trust = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
      trust.load(in, "changeit".toCharArray());
    }
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(null, tmf.getTrustManagers(), null);
    // Same host and port under the https scheme, with credentials in a GET query string, so
    // sign-in is checked over TLS and without a form body.
    HttpRequest overTls = HttpRequest.newBuilder(URI.create(server.url().replace("http:", "https:")
        + "/sharing/rest/generateToken?f=json&username=bob&password=bob.pass1")).build();
    JsonNode bob = JSON.readTree(HttpClient.newBuilder().sslContext(ssl).build()
        .send(overTls, HttpResponse.BodyHandlers.ofString()).body());
    // The expiry is compared with the current time in milliseconds, so it must be a future epoch
    // time in that unit.
    assertTrue(bob.path("expires").asLong() > System.currentTimeMillis());
    // With returnCountOnly the answer carries a count; layer 0 is expected to hold five features.
    assertEquals(5, post(survey + "/0/query", "where", "1=1", "returnCountOnly", "true", "token", token)
        .path("count").asInt());
    JsonNode self = post(server.url() + "/sharing/rest/portals/self", "token", token);
    assertEquals("alice", self.path("user").path("username").asText());
    // Helper service URLs must point back at this server, so clients that follow them stay on it.
    assertTrue(self.path("helperServices").path("route").path("url").asText().startsWith(server.url()));
  }

  @Test
  public void privateItemsShowOnlyToTheirOwner() throws Exception {
    String bobsMap = "5e1f0000000000000000000000000006";
    // The query leaves out maps owned by admin; signed in as the first user, exactly one map is
    // visible, so the other user's private map must not be counted.
    JsonNode asAlice = post(server.url() + "/sharing/rest/search", "q", "type:\"Web Map\" AND -owner:admin", "token",
        token("alice", "alice.pass1"));
    assertEquals(1, asAlice.path("total").asInt());
    assertEquals("Millbrook Survey", asAlice.path("results").path(0).path("title").asText());
    // Fetching the other user's item by id is refused with 403 despite a valid token, while its
    // owner gets the item's fields.
    assertEquals(403, post(server.url() + "/sharing/rest/content/items/" + bobsMap, "token", token("alice",
        "alice.pass1")).path("error").path("code").asInt());
    assertEquals("Bob's Notes", post(server.url() + "/sharing/rest/content/items/" + bobsMap, "token",
        token("bob", "bob.pass1")).path("title").asText());
  }

  @Test
  public void queryFiltersByWhereAndGeometry() throws Exception {
    String token = token("alice", "alice.pass1");
    // A case-insensitive match on Name, or a Count of 3 or 4, selects ids 1, 4 and 5, expected in
    // ascending order.
    JsonNode byWhere = post(survey + "/0/query", "where", "UPPER(Name) LIKE '%OAK%' OR Count IN (3, 4)",
        "returnIdsOnly", "true", "token", token);
    assertEquals(List.of(1L, 4L, 5L), ids(byWhere));
    // The geometry is a bare envelope string xmin, ymin, xmax, ymax in WGS 84 (4326) combined with
    // the where clause; one feature passes both, and outSR 4326 keeps its x in degrees.
    JsonNode near = post(survey + "/0/query", "where", "Status <> 2", "geometry", "9.995,49.999,10.006,50.001",
        "inSR", "4326", "spatialRel", "esriSpatialRelIntersects", "orderByFields", "Name DESC", "outFields", "Name",
        "outSR", "4326", "token", token);
    assertEquals(1, near.path("features").size());
    assertEquals("Bench at the town hall", near.path("features").path(0).path("attributes").path("Name").asText());
    assertEquals(9.9975, near.path("features").path(0).path("geometry").path("x").asDouble(), 1e-9);
    // An unknown field in the where clause is answered with error 400 rather than an empty result.
    assertEquals(400, post(survey + "/0/query", "where", "NoSuchField = 1", "token", token).path("error").path("code")
        .asInt());
  }

  @Test
  public void applyEditsGivesRealObjectIdsAndRollsBackOnFailure() throws Exception {
    String token = token("alice", "alice.pass1");
    // Adds one polygon with a closed five-point ring to layer 1 and reads back the object id the
    // server assigned.
    JsonNode added = post(survey + "/1/applyEdits", "adds", "[{\"attributes\":{\"Name\":\"School field\",\"Use\":"
        + "\"field\",\"Condition\":2},\"geometry\":{\"rings\":[[[9.993,50.004],[9.993,50.005],[9.994,50.005],"
        + "[9.994,50.004],[9.993,50.004]]],\"spatialReference\":{\"wkid\":4326}}}]", "token", token);
    long id = added.path("addResults").path(0).path("objectId").asLong();
    assertTrue(added.path("addResults").path(0).path("success").asBoolean());
    // Querying by the new attributes must find exactly the added feature, proving the returned id
    // is the stored one.
    assertEquals(List.of(id), ids(post(survey + "/1/query", "where", "Use = 'field' AND Condition < 3",
        "returnIdsOnly", "true", "token", token)));
    // A valid update and a delete of an id that does not exist go in one request. Both results
    // must fail and Condition must stay 2, so the whole request is rolled back.
    JsonNode failed = post(survey + "/1/applyEdits", "updates", "[{\"attributes\":{\"OBJECTID\":" + id
        + ",\"Condition\":5}}]", "deletes", "999", "token", token);
    assertFalse(failed.path("deleteResults").path(0).path("success").asBoolean());
    assertFalse(failed.path("updateResults").path(0).path("success").asBoolean());
    assertEquals(2, post(survey + "/1/query", "objectIds", Long.toString(id), "outFields", "Condition", "token", token)
        .path("features").path(0).path("attributes").path("Condition").asInt());
    // A point geometry sent to the polygon layer must come back as an unsuccessful add.
    JsonNode wrongShape = post(survey + "/1/applyEdits", "adds", "[{\"geometry\":{\"x\":1,\"y\":2}}]", "token", token);
    assertFalse(wrongShape.path("addResults").path(0).path("success").asBoolean());
  }

  @Test
  public void createReplicaJobEndsInASqliteFile() throws Exception {
    String token = token("alice", "alice.pass1");
    // Asks for an asynchronous SQLite replica of layers 0 to 2 clipped to an envelope, with layer
    // 0 further filtered to Status below 2; the answer gives a statusUrl to poll.
    JsonNode submitted = post(survey + "/createReplica", "replicaName", "field", "layers", "[0,1,2]", "layerQueries",
        "{\"0\":{\"queryOption\":\"useFilter\",\"where\":\"Status < 2\",\"useGeometry\":true}}", "geometry",
        "{\"xmin\":9.985,\"ymin\":49.99,\"xmax\":10.016,\"ymax\":50.01}", "geometryType", "esriGeometryEnvelope",
        "inSR", "4326", "returnAttachments", "true", "syncModel", "perReplica", "dataFormat", "sqlite", "async", "true",
        "token", token);
    JsonNode status;
    int polls = 0;
    // Polls every 100 ms, at most 100 times, about ten seconds, until the status reads Completed;
    // the assertion after the loop fails if it never does.
    do {
      Thread.sleep(100);
      status = post(submitted.path("statusUrl").asText(), "token", token);
    } while (!status.path("status").asText().equals("Completed") && ++polls < 100);
    assertEquals("Completed", status.path("status").asText());
    File file = File.createTempFile("replica", ".geodatabase");
    // The finished file is fetched from resultUrl and saved to a temporary file, because the
    // SQLite driver opens databases by path.
    try (InputStream in = URI.create(status.path("resultUrl").asText()).toURL().openStream()) {
      Files.write(file.toPath(), in.readAllBytes());
    }
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
      // The file's metadata must carry the replica id that the status reported.
      ResultSet meta = c.createStatement().executeQuery("SELECT value FROM gdb_meta WHERE key = 'replicaID'");
      assertEquals(status.path("replicaID").asText(), meta.getString(1));
      ResultSet rows = c.createStatement().executeQuery("SELECT count(*), min(Status), max(Status) FROM Observations");
      // The layer 0 filter Status < 2 shows as a maximum Status of 1, and at least three
      // observations must fall inside the envelope.
      assertEquals(1, rows.getInt(3));
      assertTrue(rows.getInt(1) >= 3);
      assertEquals(4, c.createStatement().executeQuery("SELECT count(*) FROM Inspections").getInt(1));
      // Polygon shapes are stored as text that contains rings.
      assertTrue(c.createStatement().executeQuery("SELECT SHAPE FROM Areas").getString(1).contains("rings"));
    }
    file.delete();
  }

  @Test
  public void geocodeFindsPlacesOfTheGazetteer() throws Exception {
    String geocoder = server.url() + "/arcgis/rest/services/World/GeocodeServer";
    // The geocoder is called without a token; matching ignores letter case, and an exact place
    // name scores 100.
    JsonNode found = post(geocoder + "/findAddressCandidates", "SingleLine", "millbrook station", "outFields", "*");
    JsonNode best = found.path("candidates").path(0);
    assertEquals("Millbrook Station", best.path("attributes").path("PlaceName").asText());
    assertEquals(100, best.path("score").asDouble(), 0);
    assertEquals(10.0043, best.path("location").path("x").asDouble(), 1e-9);
    // Reverse geocoding takes x,y in one string plus a search distance, and the point lies within
    // that distance of the expected address.
    JsonNode address = post(geocoder + "/reverseGeocode", "location", "10.0044,49.9966", "distance", "50");
    assertEquals("10 Station Road", address.path("address").path("Address").asText());
    // An unknown address gives an empty candidate list, not an error.
    assertEquals(0, post(geocoder + "/findAddressCandidates", "SingleLine", "Nowhere Lane").path("candidates").size());
  }

  @Test
  public void routeLengthFollowsTheRoadGraph() throws Exception {
    String token = token("alice", "alice.pass1");
    String solve = server.url() + "/arcgis/rest/services/Routing/NAServer/Route/solve";
    String stops = "{\"features\":[{\"geometry\":{\"x\":9.9901,\"y\":49.9941},\"attributes\":{\"Name\":\"Church\"}},"
        + "{\"geometry\":{\"x\":10.0109,\"y\":50.0059},\"attributes\":{\"Name\":\"North\"}}],"
        + "\"spatialReference\":{\"wkid\":4326}}";
    // Without impedanceAttributeName the route is expected to be the shortest by length along the
    // road graph.
    JsonNode byLength = post(solve, "stops", stops, "returnDirections", "true", "token", token);
    // Old Way diagonally, Market Street north, then North Road east.
    double expected = meters(9.990, 49.994, 9.997, 50.000) + meters(9.997, 50.000, 9.997, 50.006)
        + meters(9.997, 50.006, 10.011, 50.006);
    JsonNode route = byLength.path("routes").path("features").path(0);
    // Total_Length is in metres with a 0.5 m tolerance; directions report the same total in
    // kilometres, hence the division by 1000.
    assertEquals(expected, route.path("attributes").path("Total_Length").asDouble(), 0.5);
    assertEquals(expected / 1000, byLength.path("directions").path(0).path("summary").path("totalLength").asDouble(),
        0.001);
    // Solving by Time must pick a route that is longer yet quicker than the shortest one.
    JsonNode byTime = post(solve, "stops", stops, "impedanceAttributeName", "Time", "token", token);
    JsonNode fastest = byTime.path("routes").path("features").path(0).path("attributes");
    assertTrue(fastest.path("Total_Length").asDouble() > expected);
    assertTrue(fastest.path("Total_Time").asDouble() < route.path("attributes").path("Total_Time").asDouble());
  }

  /**
   * Great-circle distance by the haversine formula on a sphere of radius 6378137 m, the WGS 84
   * equatorial radius. For a pure north step of 0.006 degrees, a = sin²(dLat/2) and the result is
   * 6378137 * 0.006 * π / 180, about 667.9 m.
   */
  private static double meters(double lon1, double lat1, double lon2, double lat2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
  }
}
