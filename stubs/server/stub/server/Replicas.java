/*
 * Stands in for the servers' feature-service sync operations: createReplica, synchronizeReplica and
 * unRegisterReplica, the list of replicas (<FeatureServer>/replicas), the jobs that the first two
 * start (<FeatureServer>/jobs/<id>, polled until Completed or Failed) and the uploads that carry a
 * client's edits (uploads/register, uploads/<id>/uploadPart, uploads/<id>/commit).
 *
 * Replica file layout (".geodatabase": a plain SQLite 3 database; the engine stand-in reads and writes
 * the same layout):
 *   gdb_meta(key TEXT PRIMARY KEY, value TEXT)
 *       kind ("replica", "clientDelta" or "serverDelta"), replicaID, replicaName, serviceUrl (the
 *       FeatureServer URL), syncModel ("perReplica" or "perLayer"), replicaServerGen (the server
 *       generation whose data the file holds), wkid (spatial reference of SHAPE),
 *       attachmentsSyncDirection
 *   gdb_layers(id INTEGER PRIMARY KEY, name TEXT, table_name TEXT, geometry_type TEXT (NULL for a
 *              table), server_gen INTEGER, sync_direction TEXT, info TEXT)
 *       info is the layer's JSON as the service describes it (fields, domains, types, templates,
 *       relationships, objectIdField, globalIdField, hasAttachments, drawingInfo ...)
 *   one table per layer, named table_name:
 *       OBJECTID INTEGER PRIMARY KEY, GlobalID TEXT, a column per other field (TEXT for strings and
 *       GUIDs, INTEGER for integers and dates (epoch milliseconds), REAL for doubles), SHAPE TEXT (the
 *       Esri JSON geometry without spatialReference; only for layers with geometry), gdb_edit TEXT
 *       (NULL when unchanged, 'add' or 'update' for a row edited since the last sync)
 *   gdb_attachments(layer_id INTEGER, ATTACHMENTID INTEGER, GLOBALID TEXT, REL_OBJECTID INTEGER,
 *                   REL_GLOBALID TEXT, ATT_NAME TEXT, CONTENT_TYPE TEXT, DATA_SIZE INTEGER, DATA BLOB,
 *                   gdb_edit TEXT)
 *   gdb_deletes(layer_id INTEGER, GlobalID TEXT, OBJECTID INTEGER, is_attachment INTEGER)
 *       the rows (is_attachment 0) and attachments (1) deleted since the last sync
 * A client delta (uploaded, then named by editsUploadId) holds the rows and attachments whose
 * gdb_edit is set, and the deletes; the server matches rows by GlobalID and adds those it does not
 * know, with new OBJECTIDs. A server delta holds every row and attachment changed on the server since
 * the generation the client sent (gdb_edit NULL: write it by GlobalID, inserting it with the server's
 * OBJECTID when the GlobalID is new) and the deletes since then.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Geometry;

import stub.server.Services.Attachment;
import stub.server.Services.Deleted;
import stub.server.Services.Feature;
import stub.server.Services.FeatureService;
import stub.server.Services.Layer;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Job;
import stub.server.StubServer.Req;

/**
 * Keeps replicas and uploads in memory for the life of this server and runs createReplica and
 * synchronizeReplica as background jobs that write SQLite files under the server's output folder.
 * The list, unRegisterReplica and synchronizeReplica lookups use the replica id alone and never
 * check which service the request names, unlike a real ArcGIS feature service, whose replicas
 * belong to the service that created them.
 */
final class Replicas {
  /** A registered replica: what it holds and the generation the client was last given. */
  static final class Replica {
    String id;
    String name;
    String syncModel;
    int wkid;
    boolean attachments;
    final Map<Integer, String> layers = new LinkedHashMap<Integer, String>();
    Geometry geometry;
  }

  static final class Upload {
    String name;
    final Map<Integer, byte[]> parts = new TreeMap<Integer, byte[]>();
    File file;
  }

  static {
    // Registers the driver with the loader that loads this class (Robolectric's sandbox has its own).
    try {
      Class.forName("org.sqlite.JDBC");
    } catch (ClassNotFoundException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  final StubServer server;
  final Map<String, Replica> replicas = new ConcurrentHashMap<String, Replica>();
  final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();

  Replicas(StubServer server) {
    this.server = server;
    String svc = "/arcgis/rest/services/([^/]+)/FeatureServer/";
    server.route(svc + "createReplica", (r, m) -> create(r, service(r, m.group(1))));
    server.route(svc + "synchronizeReplica", (r, m) -> synchronize(r, service(r, m.group(1))));
    server.route(svc + "unRegisterReplica", (r, m) -> unregister(r, service(r, m.group(1))));
    server.route(svc + "replicas", (r, m) -> list(service(r, m.group(1))));
    server.route(svc + "jobs/(\\w+)", (r, m) -> status(r, service(r, m.group(1)), server.job(m.group(2))));
    server.route(svc + "uploads/register", (r, m) -> register(r, service(r, m.group(1))));
    server.route(svc + "uploads/(\\w+)/uploadPart", (r, m) -> part(r, service(r, m.group(1)), upload(m.group(2))));
    server.route(svc + "uploads/(\\w+)/commit", (r, m) -> commit(r, service(r, m.group(1)), upload(m.group(2))));
  }

  private FeatureService service(Req r, String name) {
    FeatureService fs = server.services.featureServices.get(name.toLowerCase(java.util.Locale.US));
    if (fs == null) {
      throw new Fail(400, "Service " + name + " not found.");
    }
    if (fs.secured && r.user() == null) {
      throw new Fail(499, "Token Required");
    }
    return fs;
  }

  private Upload upload(String id) {
    Upload u = uploads.get(id);
    if (u == null) {
      throw new Fail(400, "Upload " + id + " not found.");
    }
    return u;
  }

  private static ObjectNode statusUrl(Req r, String service, Job job) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("statusUrl", r.url("/arcgis/rest/services/" + service + "/FeatureServer/jobs/" + job.id));
    return out;
  }

  private Object create(Req r, FeatureService fs) throws Exception {
    Replica replica = new Replica();
    replica.id = Services.newGlobalId();
    replica.name = r.get("replicaName", "replica");
    replica.syncModel = r.get("syncModel", "perReplica");
    replica.attachments = r.flag("returnAttachments", false);
    Job job = new Job();
    long submitted = System.currentTimeMillis();
    JsonNode options = r.json("replicaOptions");
    if (options != null && options.has("registerExistingData")) {
      for (Layer l : fs.layers) {
        replica.layers.put(l.id, "1=1");
      }
      replicas.put(replica.id, replica);
      server.submit(job, () -> {
        synchronized (fs) {
          ObjectNode result = job.result;
          fill(result, replica, fs, fs.gen, submitted);
          result.put("responseType", "esriReplicaResponseTypeRegisterData");
          String file = "replicas/" + job.id + ".json";
          write(server.outputFile(file), result);
          result.put("resultUrl", StubServer.outputUrl(r, file));
        }
      });
      return statusUrl(r, fs.name, job);
    }
    JsonNode layers = r.json("layers");
    JsonNode queries = r.json("layerQueries");
    if (layers == null) {
      throw new Fail(400, "Invalid or missing layers.");
    }
    for (JsonNode id : layers.isArray() ? layers : StubServer.JSON.readTree("[" + r.get("layers") + "]")) {
      Layer l = fs.layer(id.asInt());
      JsonNode query = queries == null ? null : queries.path(Integer.toString(l.id));
      String option = query == null || query.isMissingNode() ? "useFilter" : StubServer.text(query.path("queryOption"), "useFilter");
      Where.parse(query == null ? null : StubServer.text(query.path("where"), null));
      replica.layers.put(l.id, option.equals("none") ? null : option.equals("all") || query == null
          ? "1=1" : StubServer.text(query.path("where"), "1=1"));
    }
    Geometry geometry = Geo.param(r.get("geometry"));
    if (geometry == null) {
      throw new Fail(400, "Invalid or missing geometry.");
    }
    int inSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("inSR", "")),
        Geo.paramWkid(r.get("geometry"), Services.SR));
    replica.geometry = Geo.project(geometry, inSR, Services.SR);
    replica.wkid = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("replicaSR", "")), Services.SR);
    Geo.project(Geo.F.createPoint(), Services.SR, replica.wkid);
    String serviceUrl = r.url("/arcgis/rest/services/" + fs.name + "/FeatureServer");
    server.submit(job, () -> {
      String file = "replicas/" + job.id + "/" + replica.name.replaceAll("[^\\w.-]", "_") + ".geodatabase";
      synchronized (fs) {
        writeFile(server.outputFile(file), "replica", replica, fs, serviceUrl, -1, fs.gen);
        fill(job.result, replica, fs, fs.gen, submitted);
      }
      job.result.put("resultUrl", StubServer.outputUrl(r, file));
      replicas.put(replica.id, replica);
    });
    return statusUrl(r, fs.name, job);
  }

  private static void fill(ObjectNode result, Replica replica, FeatureService fs, long gen, long submitted) {
    result.put("replicaName", replica.name);
    result.put("replicaID", replica.id);
    result.put("replicaServerGen", gen);
    ArrayNode gens = result.putArray("layerServerGens");
    for (int id : replica.layers.keySet()) {
      ObjectNode g = gens.addObject();
      g.put("id", id);
      g.put("serverGen", gen);
    }
    result.put("submissionTime", submitted);
    result.put("transportType", "esriTransportTypeUrl");
  }

  private static void write(File file, JsonNode json) {
    try {
      Files.write(file.toPath(), StubServer.JSON.writeValueAsBytes(json));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private Object status(Req r, FeatureService fs, Job job) {
    // The status is read before the result, which is complete once the status says so.
    String status = job.status;
    ObjectNode out = StubServer.copy(job.result);
    out.put("status", status);
    out.put("lastUpdatedTime", System.currentTimeMillis());
    if (status.equals("Failed")) {
      out.remove("resultUrl");
      ObjectNode error = out.putObject("error");
      error.put("code", 500);
      error.put("message", job.messages.isEmpty() ? "The job failed." : job.messages.get(0));
      error.putArray("details");
      out.put("status", "Failed");
    }
    return out;
  }

  private Object unregister(Req r, FeatureService fs) {
    // The id is looked up among the replicas of every service, so a replica created on one service
    // is removed when another service's unRegisterReplica names it; a real ArcGIS feature service
    // unregisters only its own replicas.
    Replica replica = replicas.remove(r.get("replicaID", ""));
    if (replica == null) {
      throw new Fail(400, "Replica " + r.get("replicaID") + " does not exist.");
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("success", true);
    return out;
  }

  /** The replicas resource: the name and id of each registered replica. */
  private Object list(FeatureService fs) {
    ArrayNode out = StubServer.JSON.createArrayNode();
    // The replica registry is shared by all services and fs is not consulted, so every registered
    // replica is listed whichever service the request names; a real ArcGIS feature service's
    // replicas resource lists only that service's replicas.
    for (Replica replica : replicas.values()) {
      ObjectNode entry = out.addObject();
      entry.put("replicaName", replica.name);
      entry.put("replicaID", replica.id);
    }
    return out;
  }

  private Object register(Req r, FeatureService fs) {
    Upload u = new Upload();
    u.name = r.get("itemName", "upload");
    String id = "i" + UUID.randomUUID().toString().replace("-", "");
    uploads.put(id, u);
    return uploadResult(id, u, false);
  }

  private static ObjectNode uploadResult(String id, Upload u, boolean committed) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("success", true);
    ObjectNode item = out.putObject("item");
    item.put("itemID", id);
    item.put("itemName", u.name);
    item.putNull("description");
    item.put("date", System.currentTimeMillis());
    item.put("committed", committed);
    return out;
  }

  private Object part(Req r, FeatureService fs, Upload u) {
    StubServer.Part file = r.files.get("file");
    if (file == null) {
      throw new Fail(400, "No part was sent.");
    }
    synchronized (u) {
      u.parts.put(r.number("partId", u.parts.size() + 1), file.data);
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("success", true);
    return out;
  }

  private Object commit(Req r, FeatureService fs, Upload u) throws IOException {
    String id = null;
    for (Map.Entry<String, Upload> e : uploads.entrySet()) {
      if (e.getValue() == u) {
        id = e.getKey();
      }
    }
    synchronized (u) {
      u.file = server.outputFile("uploads/" + id + "/" + u.name.replaceAll("[^\\w.-]", "_"));
      try (OutputStream out = Files.newOutputStream(u.file.toPath())) {
        for (String part : r.get("parts", "").split(",")) {
          byte[] data = part.trim().isEmpty() ? null : u.parts.get(Integer.valueOf(part.trim()));
          if (!part.trim().isEmpty() && data == null) {
            throw new Fail(400, "Part " + part + " was not uploaded.");
          }
          if (data != null) {
            out.write(data);
          }
        }
      }
    }
    return uploadResult(id, u, true);
  }

  /** synchronizeReplica: takes the client's uploaded delta, then answers the server's changes. */
  private Object synchronize(Req r, FeatureService fs) throws Exception {
    // As in unregister, the replica may belong to any service, while the changes are read from and
    // written to fs, the service this request names; a real ArcGIS feature service only
    // synchronizes its own replicas.
    Replica replica = replicas.get(r.get("replicaID", ""));
    if (replica == null) {
      throw new Fail(400, "Replica " + r.get("replicaID") + " does not exist.");
    }
    String direction = r.get("syncDirection", "bidirectional");
    Map<Integer, Long> clientGens = new HashMap<Integer, Long>();
    Map<Integer, String> directions = new HashMap<Integer, String>();
    long replicaGen = Long.parseLong(r.get("replicaServerGen", "0"));
    for (int id : replica.layers.keySet()) {
      clientGens.put(id, replicaGen);
      directions.put(id, direction);
    }
    JsonNode syncLayers = r.json("syncLayers");
    if (syncLayers != null && syncLayers.isArray()) {
      for (int id : replica.layers.keySet()) {
        directions.put(id, "none");
      }
      for (JsonNode l : syncLayers) {
        if (replica.layers.containsKey(l.path("id").asInt())) {
          if (replica.syncModel.equals("perLayer")) {
            clientGens.put(l.path("id").asInt(), l.path("serverGen").asLong(0));
          }
          directions.put(l.path("id").asInt(), StubServer.text(l.path("syncDirection"), direction));
        }
      }
    }
    File delta = null;
    String uploadId = r.get("editsUploadId");
    if (uploadId != null && !uploadId.isEmpty()) {
      Upload u = upload(uploadId);
      if (u.file == null) {
        throw new Fail(400, "Upload " + uploadId + " is not committed.");
      }
      delta = u.file;
    }
    File clientDelta = delta;
    String serviceUrl = r.url("/arcgis/rest/services/" + fs.name + "/FeatureServer");
    Job job = new Job();
    long submitted = System.currentTimeMillis();
    server.submit(job, () -> {
      synchronized (fs) {
        long gen = ++fs.gen;
        if (clientDelta != null) {
          apply(clientDelta, fs, replica, directions, gen);
        }
        fill(job.result, replica, fs, gen, submitted);
        boolean changes = false;
        for (int id : replica.layers.keySet()) {
          if (downloads(directions.get(id)) && changed(fs, fs.layer(id), replica, clientGens.get(id))) {
            changes = true;
          }
        }
        if (!changes) {
          job.result.put("responseType", "esriReplicaResponseTypeNoEdits");
          return;
        }
        Replica down = new Replica();
        down.id = replica.id;
        down.name = replica.name;
        down.syncModel = replica.syncModel;
        down.wkid = replica.wkid;
        down.attachments = replica.attachments;
        down.geometry = replica.geometry;
        for (Map.Entry<Integer, String> e : replica.layers.entrySet()) {
          if (downloads(directions.get(e.getKey()))) {
            down.layers.put(e.getKey(), e.getValue());
          }
        }
        String file = "replicas/" + job.id + "/" + replica.name.replaceAll("[^\\w.-]", "_") + "_delta.geodatabase";
        writeFile(server.outputFile(file), "serverDelta", down, fs, serviceUrl, replicaGenFor(clientGens), gen);
        job.result.put("resultUrl", StubServer.outputUrl(r, file));
      }
    });
    return statusUrl(r, fs.name, job);
  }

  private static long replicaGenFor(Map<Integer, Long> clientGens) {
    long min = Long.MAX_VALUE;
    for (long g : clientGens.values()) {
      min = Math.min(min, g);
    }
    return min == Long.MAX_VALUE ? 0 : min;
  }

  private static boolean downloads(String direction) {
    return "download".equals(direction) || "bidirectional".equals(direction);
  }

  private static boolean uploads(String direction) {
    return "upload".equals(direction) || "bidirectional".equals(direction);
  }

  /** Whether a layer of the replica has rows, attachments or deletes newer than the generation. */
  private static boolean changed(FeatureService fs, Layer layer, Replica replica, long since) {
    for (Feature f : layer.features.values()) {
      if (f.gen > since && holds(layer, replica, f)) {
        return true;
      }
    }
    for (Attachment a : layer.attachments.values()) {
      if (a.gen > since && replica.attachments) {
        return true;
      }
    }
    for (Deleted d : fs.deleted) {
      if (d.layer == layer.id && d.gen > since) {
        return true;
      }
    }
    return false;
  }

  /** Whether a feature belongs in the replica: its layer's where clause and the replica's geometry. */
  private static boolean holds(Layer layer, Replica replica, Feature f) {
    String where = replica.layers.get(layer.id);
    if (where == null) {
      return false;
    }
    if (!layer.table() && (f.geometry == null || !f.geometry.intersects(replica.geometry))) {
      return false;
    }
    return Where.test(Where.parse(where), name -> layer.value(f, name));
  }

  private static String columnType(String fieldType) {
    switch (fieldType) {
      case "esriFieldTypeSmallInteger":
      case "esriFieldTypeInteger":
      case "esriFieldTypeDate":
        return "INTEGER";
      case "esriFieldTypeDouble":
      case "esriFieldTypeSingle":
        return "REAL";
      case "esriFieldTypeBlob":
        return "BLOB";
      default:
        return "TEXT";
    }
  }

  private static String quote(String name) {
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  /**
   * Writes a replica (since = -1: every row it holds) or a server delta (the rows, attachments and
   * deletes newer than since) in the layout above.
   */
  private static void writeFile(File file, String kind, Replica replica, FeatureService fs, String serviceUrl,
      long since, long gen) {
    file.delete();
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
      c.setAutoCommit(false);
      try (Statement s = c.createStatement()) {
        s.execute("CREATE TABLE gdb_meta(key TEXT PRIMARY KEY, value TEXT)");
        s.execute("CREATE TABLE gdb_layers(id INTEGER PRIMARY KEY, name TEXT, table_name TEXT, geometry_type TEXT, "
            + "server_gen INTEGER, sync_direction TEXT, info TEXT)");
        s.execute("CREATE TABLE gdb_attachments(layer_id INTEGER, ATTACHMENTID INTEGER, GLOBALID TEXT, "
            + "REL_OBJECTID INTEGER, REL_GLOBALID TEXT, ATT_NAME TEXT, CONTENT_TYPE TEXT, DATA_SIZE INTEGER, "
            + "DATA BLOB, gdb_edit TEXT)");
        s.execute("CREATE TABLE gdb_deletes(layer_id INTEGER, GlobalID TEXT, OBJECTID INTEGER, is_attachment INTEGER)");
      }
      String[][] meta = {{"kind", kind}, {"replicaID", replica.id}, {"replicaName", replica.name},
          {"serviceUrl", serviceUrl}, {"syncModel", replica.syncModel}, {"replicaServerGen", Long.toString(gen)},
          {"wkid", Integer.toString(replica.wkid)},
          {"attachmentsSyncDirection", replica.attachments ? "bidirectional" : "none"}};
      try (PreparedStatement p = c.prepareStatement("INSERT INTO gdb_meta VALUES (?, ?)")) {
        for (String[] m : meta) {
          p.setString(1, m[0]);
          p.setString(2, m[1]);
          p.executeUpdate();
        }
      }
      for (int id : replica.layers.keySet()) {
        Layer layer = fs.layer(id);
        writeLayer(c, layer, Services.layerInfo(null, fs, id), replica, since, gen);
        if (since >= 0) {
          try (PreparedStatement p = c.prepareStatement("INSERT INTO gdb_deletes VALUES (?, ?, ?, ?)")) {
            for (Deleted d : fs.deleted) {
              if (d.layer == id && d.gen > since) {
                p.setInt(1, id);
                p.setString(2, d.globalId);
                p.setLong(3, d.oid);
                p.setInt(4, d.attachment ? 1 : 0);
                p.executeUpdate();
              }
            }
          }
        }
      }
      c.commit();
    } catch (SQLException e) {
      throw new IllegalStateException("Writing " + file + ": " + e, e);
    }
  }

  private static void writeLayer(Connection c, Layer layer, JsonNode info, Replica replica, long since, long gen)
      throws SQLException {
    String table = layer.name.replaceAll("\\W", "_");
    List<String> columns = new ArrayList<String>();
    StringBuilder create = new StringBuilder("CREATE TABLE " + quote(table) + "(");
    for (JsonNode f : layer.info.path("fields")) {
      String name = f.path("name").asText();
      columns.add(name);
      create.append(quote(name)).append(' ').append(name.equals(Services.OID) ? "INTEGER PRIMARY KEY"
          : columnType(f.path("type").asText())).append(", ");
    }
    if (!layer.table()) {
      create.append("SHAPE TEXT, ");
    }
    create.append("gdb_edit TEXT)");
    try (Statement s = c.createStatement()) {
      s.execute(create.toString());
    }
    try (PreparedStatement p = c.prepareStatement("INSERT INTO gdb_layers VALUES (?, ?, ?, ?, ?, ?, ?)")) {
      p.setInt(1, layer.id);
      p.setString(2, layer.name);
      p.setString(3, table);
      p.setString(4, layer.geometryType);
      p.setLong(5, gen);
      p.setString(6, "bidirectional");
      p.setString(7, info.toString());
      p.executeUpdate();
    }
    StringBuilder insert = new StringBuilder("INSERT INTO " + quote(table) + " VALUES (");
    for (int i = 0; i < columns.size() + (layer.table() ? 1 : 2); i++) {
      insert.append(i == 0 ? "?" : ", ?");
    }
    Map<Long, Feature> held = new HashMap<Long, Feature>();
    try (PreparedStatement p = c.prepareStatement(insert.append(")").toString())) {
      for (Feature f : layer.features.values()) {
        if (!holds(layer, replica, f)) {
          continue;
        }
        held.put(f.oid, f);
        if (f.gen <= since) {
          continue;
        }
        int i = 1;
        for (String name : columns) {
          JsonNode v = f.attributes.get(name);
          p.setObject(i++, v == null || v.isNull() ? null : v.isIntegralNumber() ? (Object) v.asLong()
              : v.isNumber() ? (Object) v.asDouble() : v.asText());
        }
        if (!layer.table()) {
          p.setString(i++, f.geometry == null ? null
              : Geo.write(Geo.project(f.geometry, Services.SR, replica.wkid)).toString());
        }
        p.setString(i, null);
        p.executeUpdate();
      }
    }
    if (!replica.attachments) {
      return;
    }
    try (PreparedStatement p = c.prepareStatement(
        "INSERT INTO gdb_attachments VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
      for (Attachment a : layer.attachments.values()) {
        Feature parent = held.get(a.parent);
        if (parent == null || a.gen <= since) {
          continue;
        }
        p.setInt(1, layer.id);
        p.setLong(2, a.id);
        p.setString(3, a.globalId);
        p.setLong(4, a.parent);
        p.setString(5, parent.globalId());
        p.setString(6, a.name);
        p.setString(7, a.contentType);
        p.setLong(8, a.data.length);
        p.setBytes(9, a.data);
        p.setString(10, null);
        p.executeUpdate();
      }
    }
  }

  /** Applies a client delta: rows by GlobalID (unknown ones are added), attachments, then deletes. */
  private static void apply(File file, FeatureService fs, Replica replica, Map<Integer, String> directions, long gen) {
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
      List<Object[]> layers = new ArrayList<Object[]>();
      try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT id, table_name FROM gdb_layers")) {
        while (rs.next()) {
          layers.add(new Object[] {rs.getInt(1), rs.getString(2)});
        }
      }
      for (Object[] entry : layers) {
        int id = (Integer) entry[0];
        if (!replica.layers.containsKey(id) || !uploads(directions.get(id))) {
          continue;
        }
        Layer layer = fs.layer(id);
        try (Statement s = c.createStatement();
            ResultSet rs = s.executeQuery("SELECT * FROM " + quote((String) entry[1]) + " WHERE gdb_edit IS NOT NULL")) {
          ResultSetMetaData md = rs.getMetaData();
          while (rs.next()) {
            ObjectNode edit = StubServer.JSON.createObjectNode();
            ObjectNode attributes = edit.putObject("attributes");
            for (int i = 1; i <= md.getColumnCount(); i++) {
              String name = md.getColumnName(i);
              Object v = rs.getObject(i);
              if (name.equals("SHAPE")) {
                if (v != null) {
                  ObjectNode g = (ObjectNode) StubServer.JSON.readTree(v.toString());
                  g.put("spatialReference", Geo.sr(replica.wkid));
                  edit.put("geometry", g);
                }
              } else if (!name.equals("gdb_edit")) {
                attributes.put(name, StubServer.JSON.valueToTree(v));
              }
            }
            upsert(fs, layer, edit, gen);
          }
        }
        applyAttachments(c, layer, id, gen);
        try (PreparedStatement p = c.prepareStatement(
            "SELECT GlobalID, is_attachment FROM gdb_deletes WHERE layer_id = ?")) {
          p.setInt(1, id);
          try (ResultSet rs = p.executeQuery()) {
            while (rs.next()) {
              delete(fs, layer, rs.getString(1), rs.getInt(2) == 1, gen);
            }
          }
        }
      }
    } catch (SQLException | IOException e) {
      throw new IllegalStateException("Reading the client delta: " + e, e);
    }
  }

  private static void upsert(FeatureService fs, Layer layer, ObjectNode edit, long gen) {
    String globalId = edit.path("attributes").path(Services.GLOBAL_ID).asText();
    Feature target = null;
    for (Feature f : layer.features.values()) {
      if (f.globalId().equalsIgnoreCase(globalId)) {
        target = f;
      }
    }
    Feature values = new Feature();
    String problem = Services.fill(layer, values, edit, target == null);
    if (problem != null) {
      throw new IllegalStateException("Edit of " + globalId + " in " + layer.name + ": " + problem);
    }
    if (target == null) {
      target = values;
      target.oid = layer.nextOid++;
      target.attributes.put(Services.OID, target.oid);
      target.attributes.put(Services.GLOBAL_ID, globalId.isEmpty() ? Services.newGlobalId() : globalId);
      layer.features.put(target.oid, target);
    } else {
      for (Iterator<Map.Entry<String, JsonNode>> it = values.attributes.getFields(); it.hasNext();) {
        Map.Entry<String, JsonNode> e = it.next();
        target.attributes.put(e.getKey(), e.getValue());
      }
      if (values.geometry != null) {
        target.geometry = values.geometry;
      }
    }
    target.gen = gen;
  }

  private static void applyAttachments(Connection c, Layer layer, int id, long gen) throws SQLException {
    try (PreparedStatement p = c.prepareStatement("SELECT GLOBALID, REL_GLOBALID, ATT_NAME, CONTENT_TYPE, DATA "
        + "FROM gdb_attachments WHERE layer_id = ? AND gdb_edit IS NOT NULL")) {
      p.setInt(1, id);
      try (ResultSet rs = p.executeQuery()) {
        while (rs.next()) {
          Attachment target = null;
          for (Attachment a : layer.attachments.values()) {
            if (a.globalId.equalsIgnoreCase(rs.getString(1))) {
              target = a;
            }
          }
          if (target == null) {
            Feature parent = null;
            for (Feature f : layer.features.values()) {
              if (f.globalId().equalsIgnoreCase(rs.getString(2))) {
                parent = f;
              }
            }
            if (parent == null) {
              continue;
            }
            target = new Attachment();
            target.id = layer.nextAttachment++;
            target.parent = parent.oid;
            target.globalId = rs.getString(1);
            layer.attachments.put(target.id, target);
          }
          target.name = rs.getString(3);
          target.contentType = rs.getString(4);
          target.data = rs.getBytes(5) == null ? new byte[0] : rs.getBytes(5);
          target.gen = gen;
        }
      }
    }
  }

  private static void delete(FeatureService fs, Layer layer, String globalId, boolean attachment, long gen) {
    if (attachment) {
      for (Iterator<Attachment> it = layer.attachments.values().iterator(); it.hasNext();) {
        Attachment a = it.next();
        if (a.globalId.equalsIgnoreCase(globalId)) {
          it.remove();
          Deleted d = new Deleted();
          d.layer = layer.id;
          d.oid = a.id;
          d.globalId = a.globalId;
          d.attachment = true;
          d.gen = gen;
          fs.deleted.add(d);
        }
      }
      return;
    }
    for (Feature f : new ArrayList<Feature>(layer.features.values())) {
      if (f.globalId().equalsIgnoreCase(globalId)) {
        Services.delete(fs, layer, f);
        fs.deleted.get(fs.deleted.size() - 1).gen = gen;
      }
    }
  }
}
