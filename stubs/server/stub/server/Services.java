/*
 * Stands in for the servers' feature services (/arcgis/rest/services/<name>/FeatureServer, and the
 * same layers under MapServer): service and layer info, query (where, objectIds, geometry with
 * spatialRel, outFields, outSR, returnIdsOnly, returnCountOnly, orderByFields, outStatistics),
 * queryRelatedRecords, applyEdits with real object ids, and attachments (list, fetch, add, update,
 * delete). Its layers and features come from data/services.json (geometries there in WGS84) and are
 * kept in Web Mercator in memory, where edits live.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

/**
 * Imitates feature-service REST endpoints from memory. The constructor loads each service's
 * layers, features and attachments from services.json, projects geometries from WGS84 (4326) into
 * SR, and registers one route per operation; the regex groups carry the service name, layer id,
 * object id and attachment id. Handlers that touch features or attachments synchronize on the
 * owning FeatureService. applyEdits checks every add, update and delete first and stages the
 * changes as Runnables. Only if the request is not rolled back does it bump the service's gen once
 * and run them, so every change from one request carries the same gen, and deletions are logged in
 * deleted with that gen.
 */
final class Services {
  static final int SR = Geo.MERCATOR;
  static final int MAX_RECORDS = 1000;
  static final String OID = "OBJECTID";
  static final String GLOBAL_ID = "GlobalID";

  static final class Feature {
    long oid;
    ObjectNode attributes;
    Geometry geometry;
    long gen;

    String globalId() {
      return attributes.path(GLOBAL_ID).asText();
    }
  }

  static final class Attachment {
    long id;
    long parent;
    String globalId;
    String name;
    String contentType;
    byte[] data;
    long gen;
  }

  /** A deleted feature or attachment, kept for the replicas' server deltas. */
  static final class Deleted {
    int layer;
    long oid;
    String globalId;
    boolean attachment;
    long gen;
  }

  static final class Layer {
    int id;
    String name;
    ObjectNode info;
    String geometryType;
    final Map<Long, Feature> features = new LinkedHashMap<Long, Feature>();
    final Map<Long, Attachment> attachments = new LinkedHashMap<Long, Attachment>();
    long nextOid = 1;
    long nextAttachment = 1;

    boolean table() {
      return geometryType == null;
    }

    JsonNode field(String name) {
      for (JsonNode f : info.path("fields")) {
        if (f.path("name").asText().equalsIgnoreCase(name)) {
          return f;
        }
      }
      return null;
    }

    /** A field's value for where clauses; an unknown field is an error. */
    Object value(Feature f, String name) {
      JsonNode field = field(name);
      if (field == null) {
        throw new Fail(400, "Invalid field: " + name + ".");
      }
      JsonNode v = f.attributes.get(field.path("name").asText());
      return v == null || v.isNull() ? null : v.isNumber() ? v.getNumberValue() : v.asText();
    }
  }

  static final class FeatureService {
    String name;
    boolean secured;
    String description;
    final List<Layer> layers = new ArrayList<Layer>();
    final List<Deleted> deleted = new ArrayList<Deleted>();
    long gen = 1;

    Layer layer(int id) {
      for (Layer l : layers) {
        if (l.id == id) {
          return l;
        }
      }
      throw new Fail(400, "Invalid layer id " + id + ".");
    }

    Envelope extent() {
      Envelope e = new Envelope();
      for (Layer l : layers) {
        for (Feature f : l.features.values()) {
          if (f.geometry != null && !f.geometry.isEmpty()) {
            e.expandToInclude(f.geometry.getEnvelopeInternal());
          }
        }
      }
      e.expandBy(Math.max(100, e.getWidth() * 0.1));
      return e;
    }
  }

  final StubServer server;
  final Map<String, FeatureService> featureServices = new LinkedHashMap<String, FeatureService>();

  Services(StubServer server) {
    this.server = server;
    for (JsonNode s : StubServer.data("services.json").path("featureServices")) {
      FeatureService fs = new FeatureService();
      fs.name = s.path("name").asText();
      fs.secured = s.path("secured").asBoolean();
      fs.description = s.path("description").asText();
      for (JsonNode l : s.path("layers")) {
        fs.layers.add(layer(l));
      }
      featureServices.put(fs.name.toLowerCase(Locale.US), fs);
    }
    String svc = "/arcgis/rest/services/([^/]+)/";
    server.route("/arcgis/rest/info", (r, m) -> restInfo(r));
    server.route("/arcgis/rest/services", (r, m) -> catalog());
    server.route(svc + "FeatureServer", (r, m) -> serviceInfo(r, service(r, m), true));
    server.route(svc + "(FeatureServer|MapServer)/(\\d+)", (r, m) -> layerInfo(r, service(r, m), num(m, 3)));
    server.route(svc + "(FeatureServer|MapServer)/(\\d+)/query",
        (r, m) -> query(r, service(r, m).layer(num(m, 3))));
    server.route(svc + "(FeatureServer|MapServer)/(\\d+)/queryRelatedRecords",
        (r, m) -> related(r, service(r, m), service(r, m).layer(num(m, 3))));
    server.route(svc + "FeatureServer/(\\d+)/applyEdits", (r, m) -> applyEdits(r, service(r, m), num(m, 2)));
    server.route(svc + "(FeatureServer|MapServer)/(\\d+)/(\\d+)/attachments",
        (r, m) -> attachments(service(r, m), num(m, 3), num(m, 4)));
    server.route(svc + "(FeatureServer|MapServer)/(\\d+)/(\\d+)/attachments/(\\d+)",
        (r, m) -> attachment(service(r, m), num(m, 3), num(m, 4), num(m, 5)));
    server.route(svc + "FeatureServer/(\\d+)/(\\d+)/(addAttachment|updateAttachment|deleteAttachments)",
        (r, m) -> editAttachment(r, service(r, m), num(m, 2), num(m, 3), m.group(4)));
  }

  private static int num(java.util.regex.Matcher m, int group) {
    return Integer.parseInt(m.group(group));
  }

  /** The named feature service; a secured one wants a valid token. */
  FeatureService service(Req r, java.util.regex.Matcher m) {
    FeatureService fs = featureServices.get(m.group(1).toLowerCase(Locale.US));
    if (fs == null) {
      throw new Fail(400, "Service " + m.group(1) + " not found.");
    }
    if (fs.secured && r.user() == null) {
      throw new Fail(499, "Token Required");
    }
    return fs;
  }

  private static Layer layer(JsonNode data) {
    Layer l = new Layer();
    l.id = data.path("id").asInt();
    l.name = data.path("name").asText();
    l.info = StubServer.copy(data);
    l.info.remove("features");
    l.info.remove("attachments");
    l.geometryType = data.has("geometryType") ? data.get("geometryType").asText() : null;
    for (JsonNode f : data.path("features")) {
      Feature feature = new Feature();
      feature.oid = l.nextOid++;
      feature.attributes = StubServer.copy(f.path("attributes"));
      feature.attributes.put(OID, feature.oid);
      if (!feature.attributes.has(GLOBAL_ID)) {
        feature.attributes.put(GLOBAL_ID, newGlobalId());
      }
      feature.geometry = Geo.project(Geo.read(f.get("geometry")), 4326, SR);
      l.features.put(feature.oid, feature);
    }
    for (JsonNode a : data.path("attachments")) {
      Attachment att = new Attachment();
      att.id = l.nextAttachment++;
      att.parent = a.path("parent").asLong();
      att.globalId = newGlobalId();
      att.name = a.path("name").asText();
      att.contentType = a.path("contentType").asText();
      att.data = a.path("text").asText().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      l.attachments.put(att.id, att);
    }
    return l;
  }

  static String newGlobalId() {
    return "{" + UUID.randomUUID().toString().toUpperCase(Locale.US) + "}";
  }

  private Object restInfo(Req r) {
    ObjectNode info = StubServer.JSON.createObjectNode();
    // The version is fixed at 10.3 in this stub, whereas a real ArcGIS Server reports the release
    // it actually runs.
    info.put("currentVersion", 10.3);
    ObjectNode auth = info.putObject("authInfo");
    auth.put("isTokenBasedSecurity", true);
    auth.put("tokenServicesUrl", r.url("/sharing/rest/generateToken"));
    auth.put("shortLivedTokenValidity", 60);
    return info;
  }

  private Object catalog() {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("currentVersion", 10.3);
    out.putArray("folders");
    ArrayNode list = out.putArray("services");
    for (FeatureService fs : featureServices.values()) {
      for (String type : new String[] {"FeatureServer", "MapServer"}) {
        ObjectNode s = list.addObject();
        s.put("name", fs.name);
        s.put("type", type);
      }
    }
    for (Maps.Basemap b : server.maps().basemaps.values()) {
      ObjectNode s = list.addObject();
      s.put("name", b.name);
      s.put("type", "MapServer");
    }
    ObjectNode geocode = list.addObject();
    geocode.put("name", Geocoder.NAME);
    geocode.put("type", "GeocodeServer");
    ObjectNode route = list.addObject();
    route.put("name", Router.NAME);
    route.put("type", "NAServer");
    return out;
  }

  /** FeatureServer or MapServer info of a feature service. */
  Object serviceInfo(Req r, FeatureService fs, boolean featureServer) {
    ObjectNode info = StubServer.JSON.createObjectNode();
    info.put("currentVersion", 10.3);
    info.put("serviceDescription", fs.description);
    info.put("description", fs.description);
    info.put("copyrightText", "Server stand-in data");
    info.put("spatialReference", Geo.sr(SR));
    Envelope extent;
    synchronized (fs) {
      extent = fs.extent();
    }
    info.put("initialExtent", Geo.envelope(extent, SR));
    info.put("fullExtent", Geo.envelope(extent, SR));
    info.put("units", "esriMeters");
    info.put("maxRecordCount", MAX_RECORDS);
    info.put("supportedQueryFormats", "JSON");
    ArrayNode layers = info.putArray("layers");
    ArrayNode tables = info.putArray("tables");
    for (Layer l : fs.layers) {
      ObjectNode entry = (l.table() ? tables : layers).addObject();
      entry.put("id", l.id);
      entry.put("name", l.name);
      if (!featureServer && !l.table()) {
        entry.put("parentLayerId", -1);
        entry.put("defaultVisibility", true);
        entry.putNull("subLayerIds");
        entry.put("minScale", 0);
        entry.put("maxScale", 0);
      }
    }
    if (featureServer) {
      info.put("capabilities", "Query,Editing,Create,Update,Delete,Sync,Uploads");
      info.put("hasVersionedData", false);
      info.put("supportsDisconnectedEditing", true);
      info.put("hasStaticData", false);
      info.put("allowGeometryUpdates", true);
      info.put("syncEnabled", true);
      ObjectNode sync = info.putObject("syncCapabilities");
      for (String key : new String[] {"supportsAsync", "supportsRegisteringExistingData", "supportsSyncDirectionControl",
          "supportsPerLayerSync", "supportsPerReplicaSync", "supportsRollbackOnFailure"}) {
        sync.put(key, true);
      }
      info.put("enableZDefaults", false);
    } else {
      info.put("mapName", fs.name);
      info.put("singleFusedMapCache", false);
      info.put("supportsDynamicLayers", false);
      info.put("supportedImageFormatTypes", "PNG32,PNG24,PNG,JPG");
      info.put("capabilities", "Map,Query,Data");
      info.put("maxImageHeight", 2048);
      info.put("maxImageWidth", 2048);
    }
    return info;
  }

  static ObjectNode layerInfo(Req r, FeatureService fs, int id) {
    Layer l = fs.layer(id);
    ObjectNode info = StubServer.copy(l.info);
    info.put("currentVersion", 10.3);
    info.put("type", l.table() ? "Table" : "Feature Layer");
    info.put("objectIdField", OID);
    info.put("globalIdField", GLOBAL_ID);
    info.put("capabilities", "Query,Editing,Create,Update,Delete,Sync");
    info.put("maxRecordCount", MAX_RECORDS);
    info.put("supportedQueryFormats", "JSON");
    info.put("supportsAdvancedQueries", true);
    info.put("supportsStatistics", true);
    info.put("allowGeometryUpdates", true);
    info.put("supportsRollbackOnFailureParameter", true);
    info.put("syncCanReturnChanges", true);
    info.put("hasM", false);
    info.put("hasZ", false);
    info.put("defaultVisibility", true);
    info.put("minScale", 0);
    info.put("maxScale", 0);
    if (!l.table()) {
      Envelope e = new Envelope();
      synchronized (fs) {
        for (Feature f : l.features.values()) {
          if (f.geometry != null && !f.geometry.isEmpty()) {
            e.expandToInclude(f.geometry.getEnvelopeInternal());
          }
        }
      }
      info.put("extent", Geo.envelope(e, SR));
    }
    return info;
  }

  /** The query operation. */
  Object query(Req r, Layer layer) throws Exception {
    FeatureService fs = owner(layer);
    Where.Expr where = Where.parse(r.get("where"));
    Geometry geometry = Geo.param(r.get("geometry"));
    if (geometry != null) {
      int inSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("inSR", "")),
          Geo.paramWkid(r.get("geometry"), SR));
      geometry = Geo.project(geometry, inSR, SR);
    }
    List<Long> ids = longs(r.get("objectIds"));
    String rel = r.get("spatialRel");
    List<Feature> hits = new ArrayList<Feature>();
    synchronized (fs) {
      for (Feature f : layer.features.values()) {
        if ((ids == null || ids.contains(f.oid)) && (geometry == null || Geo.relate(f.geometry, geometry, rel))
            && Where.test(where, name -> layer.value(f, name))) {
          hits.add(f);
        }
      }
    }
    String order = r.get("orderByFields");
    if (order != null && !order.trim().isEmpty()) {
      hits.sort(comparator(layer, order));
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    if (r.flag("returnCountOnly", false)) {
      out.put("count", hits.size());
      return out;
    }
    out.put("objectIdFieldName", OID);
    if (r.flag("returnIdsOnly", false)) {
      ArrayNode list = out.putArray("objectIds");
      for (Feature f : hits) {
        list.add(f.oid);
      }
      return out;
    }
    if (r.get("outStatistics") != null) {
      return statistics(layer, hits, r.json("outStatistics"), r.get("groupByFieldsForStatistics"));
    }
    return features(r, layer, hits, out);
  }

  /** A feature set of the given features, with outFields, returnGeometry and outSR. */
  ObjectNode features(Req r, Layer layer, List<Feature> hits, ObjectNode out) {
    List<String> fields = outFields(layer, r.get("outFields"));
    boolean geometry = !layer.table() && r.flag("returnGeometry", true);
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), SR);
    out.put("globalIdFieldName", GLOBAL_ID);
    if (!layer.table()) {
      out.put("geometryType", layer.geometryType);
      out.put("spatialReference", Geo.sr(outSR));
    }
    ArrayNode fieldList = out.putArray("fields");
    for (String name : fields) {
      fieldList.add(layer.field(name));
    }
    ArrayNode list = out.putArray("features");
    int count = 0;
    for (Feature f : hits) {
      if (count++ == MAX_RECORDS) {
        out.put("exceededTransferLimit", true);
        break;
      }
      ObjectNode feature = list.addObject();
      ObjectNode attributes = feature.putObject("attributes");
      for (String name : fields) {
        JsonNode v = f.attributes.get(name);
        if (v == null) {
          attributes.putNull(name);
        } else {
          attributes.put(name, v);
        }
      }
      if (geometry && f.geometry != null) {
        feature.put("geometry", Geo.write(Geo.project(f.geometry, SR, outSR)));
      }
    }
    return out;
  }

  private static List<String> outFields(Layer layer, String text) {
    List<String> names = new ArrayList<String>();
    if (text == null || text.trim().isEmpty() || text.trim().equals("*")) {
      for (JsonNode f : layer.info.path("fields")) {
        names.add(f.path("name").asText());
      }
      return names;
    }
    names.add(OID);
    for (String name : text.split(",")) {
      JsonNode f = layer.field(name.trim());
      if (f == null) {
        throw new Fail(400, "Invalid field: " + name.trim() + ".");
      }
      if (!names.contains(f.path("name").asText())) {
        names.add(f.path("name").asText());
      }
    }
    return names;
  }

  private static Comparator<Feature> comparator(Layer layer, String order) {
    Comparator<Feature> result = null;
    for (String part : order.split(",")) {
      String[] words = part.trim().split("\\s+");
      String name = words[0];
      if (layer.field(name) == null) {
        throw new Fail(400, "Invalid field: " + name + ".");
      }
      Comparator<Feature> c = (a, b) -> compare(layer.value(a, name), layer.value(b, name));
      if (words.length > 1 && words[1].equalsIgnoreCase("desc")) {
        c = c.reversed();
      }
      result = result == null ? c : result.thenComparing(c);
    }
    return result;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compare(Object a, Object b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    if (a instanceof Number && b instanceof Number) {
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
    return String.valueOf(a).compareTo(String.valueOf(b));
  }

  private static ObjectNode statistics(Layer layer, List<Feature> hits, JsonNode stats, String groupBy) {
    List<String> groups = new ArrayList<String>();
    if (groupBy != null && !groupBy.trim().isEmpty()) {
      for (String g : groupBy.split(",")) {
        groups.add(layer.field(g.trim()) == null ? g.trim() : layer.field(g.trim()).path("name").asText());
      }
    }
    Map<List<Object>, List<Feature>> buckets = new LinkedHashMap<List<Object>, List<Feature>>();
    for (Feature f : hits) {
      List<Object> key = new ArrayList<Object>();
      for (String g : groups) {
        key.add(layer.value(f, g));
      }
      buckets.computeIfAbsent(key, k -> new ArrayList<Feature>()).add(f);
    }
    if (buckets.isEmpty() && groups.isEmpty()) {
      buckets.put(new ArrayList<Object>(), new ArrayList<Feature>());
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode fields = out.putArray("fields");
    ArrayNode features = out.putArray("features");
    for (Map.Entry<List<Object>, List<Feature>> bucket : buckets.entrySet()) {
      ObjectNode attributes = features.addObject().putObject("attributes");
      for (int i = 0; i < groups.size(); i++) {
        attributes.put(groups.get(i), StubServer.JSON.valueToTree(bucket.getKey().get(i)));
      }
      for (JsonNode s : stats) {
        String type = s.path("statisticType").asText().toLowerCase(Locale.US);
        String field = s.path("onStatisticField").asText();
        String name = StubServer.text(s.path("outStatisticFieldName"), type + "_" + field);
        double sum = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        List<Double> values = new ArrayList<Double>();
        for (Feature f : bucket.getValue()) {
          Object v = layer.value(f, field);
          if (v != null) {
            double d = v instanceof Number ? ((Number) v).doubleValue() : 0;
            values.add(d);
            sum += d;
            min = Math.min(min, d);
            max = Math.max(max, d);
          }
        }
        double mean = values.isEmpty() ? 0 : sum / values.size();
        double var = 0;
        for (double d : values) {
          var += (d - mean) * (d - mean);
        }
        var = values.size() > 1 ? var / (values.size() - 1) : 0;
        // Any statisticType other than count, sum, min, max, avg or var falls through to the
        // sample standard deviation in this stub, whereas ArcGIS Server answers a type outside its
        // supported list with an error rather than computing a value.
        double result = type.equals("count") ? values.size() : type.equals("sum") ? sum
            : type.equals("min") ? min : type.equals("max") ? max : type.equals("avg") ? mean
            : type.equals("var") ? var : Math.sqrt(var);
        if (values.isEmpty() && !type.equals("count")) {
          attributes.putNull(name);
        } else {
          attributes.put(name, result);
        }
      }
    }
    for (String g : groups) {
      fields.add(layer.field(g));
    }
    for (JsonNode s : stats) {
      ObjectNode f = fields.addObject();
      f.put("name", s.path("outStatisticFieldName").asText());
      f.put("type", "esriFieldTypeDouble");
    }
    return out;
  }

  private static List<Long> longs(String text) {
    if (text == null || text.trim().isEmpty()) {
      return null;
    }
    List<Long> ids = new ArrayList<Long>();
    for (String id : text.replaceAll("[\\[\\]\\s]", "").split(",")) {
      if (!id.isEmpty()) {
        ids.add(Long.parseLong(id));
      }
    }
    return ids;
  }

  FeatureService owner(Layer layer) {
    for (FeatureService fs : featureServices.values()) {
      if (fs.layers.contains(layer)) {
        return fs;
      }
    }
    throw new IllegalStateException();
  }

  /** queryRelatedRecords: the rows related to each objectId through a relationship. */
  private Object related(Req r, FeatureService fs, Layer origin) throws Exception {
    int relId = r.number("relationshipId", -1);
    JsonNode rel = null;
    for (JsonNode candidate : origin.info.path("relationships")) {
      if (candidate.path("id").asInt() == relId) {
        rel = candidate;
      }
    }
    if (rel == null) {
      throw new Fail(400, "Invalid or missing relationshipId.");
    }
    Layer target = fs.layer(rel.path("relatedTableId").asInt());
    String key = rel.path("keyField").asText();
    String targetKey = null;
    for (JsonNode back : target.info.path("relationships")) {
      if (back.path("id").asInt() == relId) {
        targetKey = back.path("keyField").asText();
      }
    }
    Where.Expr where = Where.parse(r.get("definitionExpression"));
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode groups = out.putArray("relatedRecordGroups");
    ObjectNode template = StubServer.JSON.createObjectNode();
    synchronized (fs) {
      for (Long oid : longs(r.get("objectIds"))) {
        Feature f = origin.features.get(oid);
        if (f == null) {
          continue;
        }
        Object value = origin.value(f, key);
        List<Feature> hits = new ArrayList<Feature>();
        for (Feature t : target.features.values()) {
          Object v = target.value(t, targetKey);
          if (value != null && v != null && String.valueOf(v).equalsIgnoreCase(String.valueOf(value))
              && Where.test(where, name -> target.value(t, name))) {
            hits.add(t);
          }
        }
        if (!hits.isEmpty()) {
          ObjectNode group = groups.addObject();
          group.put("objectId", oid);
          ObjectNode set = features(r, target, hits, StubServer.JSON.createObjectNode());
          group.put("relatedRecords", set.get("features"));
          template = set;
        }
      }
    }
    if (!target.table()) {
      out.put("geometryType", target.geometryType);
      out.put("spatialReference", Geo.sr(SR));
    }
    out.put("fields", template.has("fields") ? template.get("fields")
        : features(r, target, new ArrayList<Feature>(), StubServer.JSON.createObjectNode()).get("fields"));
    return out;
  }

  /** applyEdits on one layer: adds, updates and deletes, all or none unless rollbackOnFailure=false. */
  private Object applyEdits(Req r, FeatureService fs, int layerId) throws Exception {
    Layer layer = fs.layer(layerId);
    boolean rollback = r.flag("rollbackOnFailure", true);
    JsonNode adds = r.json("adds");
    JsonNode updates = r.json("updates");
    List<Long> deletes = longs(r.get("deletes"));
    ObjectNode out = StubServer.JSON.createObjectNode();
    synchronized (fs) {
      List<Runnable> work = new ArrayList<Runnable>();
      List<ObjectNode> results = new ArrayList<ObjectNode>();
      boolean failed = false;
      ArrayNode addResults = out.putArray("addResults");
      for (JsonNode add : adds == null ? StubServer.JSON.createArrayNode() : adds) {
        Feature f = new Feature();
        String problem = fill(layer, f, add, true);
        ObjectNode result = addResults.addObject();
        if (problem == null) {
          f.attributes.put(GLOBAL_ID, add.path("attributes").has(GLOBAL_ID)
              ? add.path("attributes").get(GLOBAL_ID).asText() : newGlobalId());
          work.add(() -> {
            f.oid = layer.nextOid++;
            f.attributes.put(OID, f.oid);
            f.gen = fs.gen;
            layer.features.put(f.oid, f);
            result.put("objectId", f.oid);
          });
        }
        failed |= problem != null;
        results.add(result(result, f, problem));
      }
      ArrayNode updateResults = out.putArray("updateResults");
      for (JsonNode update : updates == null ? StubServer.JSON.createArrayNode() : updates) {
        Feature old = layer.features.get(update.path("attributes").path(OID).asLong(-1));
        Feature f = new Feature();
        f.attributes = StubServer.JSON.createObjectNode();
        String problem = old == null ? "Object is missing." : fill(layer, f, update, false);
        if (problem == null) {
          work.add(() -> {
            Iterator<Map.Entry<String, JsonNode>> it = f.attributes.getFields();
            while (it.hasNext()) {
              Map.Entry<String, JsonNode> e = it.next();
              old.attributes.put(e.getKey(), e.getValue());
            }
            if (f.geometry != null) {
              old.geometry = f.geometry;
            }
            old.gen = fs.gen;
          });
        }
        f.oid = old == null ? update.path("attributes").path(OID).asLong(-1) : old.oid;
        f.attributes.put(GLOBAL_ID, old == null ? "" : old.globalId());
        failed |= problem != null;
        results.add(result(updateResults.addObject(), f, problem));
      }
      ArrayNode deleteResults = out.putArray("deleteResults");
      for (Long oid : deletes == null ? new ArrayList<Long>() : deletes) {
        Feature old = layer.features.get(oid);
        Feature f = new Feature();
        f.oid = oid;
        f.attributes = StubServer.JSON.createObjectNode();
        f.attributes.put(GLOBAL_ID, old == null ? "" : old.globalId());
        String problem = old == null ? "Object is missing." : null;
        if (problem == null) {
          work.add(() -> delete(fs, layer, old));
        }
        failed |= problem != null;
        results.add(result(deleteResults.addObject(), f, problem));
      }
      if (failed && rollback) {
        for (ObjectNode result : results) {
          if (result.path("success").asBoolean()) {
            result.put("success", false);
            ObjectNode error = result.putObject("error");
            error.put("code", 1003);
            error.put("description", "Operation rolled back.");
          }
        }
        return out;
      }
      fs.gen++;
      for (Runnable w : work) {
        w.run();
      }
    }
    return out;
  }

  private static ObjectNode result(ObjectNode out, Feature f, String problem) {
    out.put("objectId", f.oid == 0 ? -1 : f.oid);
    out.put("globalId", f.attributes == null ? "" : f.attributes.path(GLOBAL_ID).asText());
    out.put("success", problem == null);
    if (problem != null) {
      ObjectNode error = out.putObject("error");
      error.put("code", 1000);
      error.put("description", problem);
    }
    return out;
  }

  /** Copies an edit's attributes (as the field types want them) and geometry; returns what is wrong. */
  static String fill(Layer layer, Feature f, JsonNode edit, boolean add) {
    f.attributes = StubServer.JSON.createObjectNode();
    if (add) {
      for (JsonNode field : layer.info.path("fields")) {
        f.attributes.putNull(field.path("name").asText());
      }
    }
    Iterator<Map.Entry<String, JsonNode>> it = edit.path("attributes").getFields();
    while (it.hasNext()) {
      Map.Entry<String, JsonNode> e = it.next();
      JsonNode field = layer.field(e.getKey());
      if (field == null) {
        continue;
      }
      String type = field.path("type").asText();
      String name = field.path("name").asText();
      if (type.equals("esriFieldTypeOID") || type.equals("esriFieldTypeGlobalID")) {
        continue;
      }
      JsonNode v = e.getValue();
      try {
        if (v == null || v.isNull()) {
          if (!field.path("nullable").asBoolean(true)) {
            return "Field " + name + " may not be null.";
          }
          f.attributes.putNull(name);
        } else if (type.equals("esriFieldTypeSmallInteger") || type.equals("esriFieldTypeInteger")
            || type.equals("esriFieldTypeDate")) {
          f.attributes.put(name, v.isNumber() ? v.asLong() : (long) Double.parseDouble(v.asText()));
        } else if (type.equals("esriFieldTypeDouble") || type.equals("esriFieldTypeSingle")) {
          f.attributes.put(name, v.isNumber() ? v.asDouble() : Double.parseDouble(v.asText()));
        } else {
          String text = v.asText();
          int length = field.path("length").asInt(Integer.MAX_VALUE);
          if (text.length() > length) {
            return "Value of field " + name + " is longer than " + length + ".";
          }
          f.attributes.put(name, text);
        }
      } catch (NumberFormatException ex) {
        return "Value of field " + name + " is not a number.";
      }
    }
    if (edit.has("geometry") && !layer.table()) {
      Geometry g = Geo.read(edit.get("geometry"));
      if (g != null && !g.isEmpty() && !Geo.type(g).equals(layer.geometryType)
          && !(layer.geometryType.equals("esriGeometryPolygon") && g.getDimension() == 2)) {
        return "Geometry type " + Geo.type(g) + " does not match the layer's " + layer.geometryType + ".";
      }
      f.geometry = Geo.project(g, Geo.wkid(edit.get("geometry").get("spatialReference"), SR), SR);
    }
    return null;
  }

  static void delete(FeatureService fs, Layer layer, Feature f) {
    layer.features.remove(f.oid);
    Deleted d = new Deleted();
    d.layer = layer.id;
    d.oid = f.oid;
    d.globalId = f.globalId();
    d.gen = fs.gen;
    fs.deleted.add(d);
    for (Iterator<Attachment> it = layer.attachments.values().iterator(); it.hasNext();) {
      if (it.next().parent == f.oid) {
        it.remove();
      }
    }
  }

  private Object attachments(FeatureService fs, int layerId, long oid) {
    Layer layer = fs.layer(layerId);
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode list = out.putArray("attachmentInfos");
    synchronized (fs) {
      Feature parent = parent(layer, oid);
      for (Attachment a : layer.attachments.values()) {
        if (a.parent == oid) {
          ObjectNode info = list.addObject();
          info.put("id", a.id);
          info.put("globalId", a.globalId);
          info.put("parentGlobalId", parent.globalId());
          info.put("name", a.name);
          info.put("contentType", a.contentType);
          info.put("size", a.data.length);
        }
      }
    }
    return out;
  }

  private Object attachment(FeatureService fs, int layerId, long oid, long id) {
    Layer layer = fs.layer(layerId);
    synchronized (fs) {
      Attachment a = layer.attachments.get(id);
      if (a == null || a.parent != oid) {
        throw new Fail(404, "Attachment " + id + " not found.");
      }
      return new StubServer.Raw(a.data, a.contentType);
    }
  }

  private static Feature parent(Layer layer, long oid) {
    if (!layer.info.path("hasAttachments").asBoolean()) {
      throw new Fail(400, "Layer " + layer.name + " does not have attachments.");
    }
    Feature f = layer.features.get(oid);
    if (f == null) {
      throw new Fail(404, "Feature " + oid + " not found.");
    }
    return f;
  }

  private Object editAttachment(Req r, FeatureService fs, int layerId, long oid, String op) {
    Layer layer = fs.layer(layerId);
    ObjectNode out = StubServer.JSON.createObjectNode();
    synchronized (fs) {
      parent(layer, oid);
      if (op.equalsIgnoreCase("deleteAttachments")) {
        ArrayNode results = out.putArray("deleteAttachmentResults");
        fs.gen++;
        for (Long id : longs(r.get("attachmentIds"))) {
          Attachment a = layer.attachments.get(id);
          ObjectNode result = results.addObject();
          result.put("objectId", id);
          result.put("success", a != null && a.parent == oid);
          if (a != null && a.parent == oid) {
            layer.attachments.remove(id);
            result.put("globalId", a.globalId);
            Deleted d = new Deleted();
            d.layer = layer.id;
            d.oid = id;
            d.globalId = a.globalId;
            d.attachment = true;
            d.gen = fs.gen;
            fs.deleted.add(d);
          } else {
            ObjectNode error = result.putObject("error");
            error.put("code", 1000);
            error.put("description", "Attachment " + id + " not found.");
          }
        }
        return out;
      }
      StubServer.Part file = r.files.get("attachment");
      if (file == null) {
        throw new Fail(400, "No attachment was sent.");
      }
      boolean add = op.equalsIgnoreCase("addAttachment");
      Attachment a;
      if (add) {
        a = new Attachment();
        a.id = layer.nextAttachment++;
        a.parent = oid;
        a.globalId = newGlobalId();
        layer.attachments.put(a.id, a);
      } else {
        a = layer.attachments.get((long) r.number("attachmentId", -1));
        if (a == null || a.parent != oid) {
          throw new Fail(400, "Attachment " + r.get("attachmentId") + " not found.");
        }
      }
      a.name = file.fileName;
      a.contentType = file.contentType;
      a.data = file.data;
      a.gen = ++fs.gen;
      ObjectNode result = out.putObject(add ? "addAttachmentResult" : "updateAttachmentResult");
      result.put("objectId", a.id);
      result.put("globalId", a.globalId);
      result.put("success", true);
    }
    return out;
  }
}
