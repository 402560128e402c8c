/*
 * Stands in for the servers' network analysis service (/arcgis/rest/services/Routing/NAServer: the
 * layers Route (solve), ClosestFacility (solveClosestFacility) and ServiceArea (solveServiceArea)).
 * It routes for real over its own small road graph (data/roads.json: nodes in WGS84 and edges with a
 * street name, a speed and optional inner vertices): stops, incidents and facilities snap to the
 * nearest node, each leg is a shortest path (Dijkstra) by the impedance Length (metres) or Time
 * (minutes), point barriers close the edges they lie on, and findBestSequence tries the orders of the
 * inner stops. Directions carry their geometry in the REST "compressedGeometry" text form.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.linearref.LengthIndexedLine;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Router {
  static final String NAME = "Routing";
  static final double SNAP_METERS = 1000;
  static final double BARRIER_METERS = 25;

  static final class Edge {
    int from;
    int to;
    String name;
    double[][] points;
    double meters;
    double minutes;
    LineString mercator;
  }

  final StubServer server;
  final boolean secured;
  final List<String> nodeIds = new ArrayList<String>();
  final List<double[]> nodes = new ArrayList<double[]>();
  final List<Edge> edges = new ArrayList<Edge>();

  Router(StubServer server) {
    this.server = server;
    JsonNode data = StubServer.data("roads.json");
    secured = data.path("secured").asBoolean();
    Map<String, Integer> index = new HashMap<String, Integer>();
    for (Iterator<Map.Entry<String, JsonNode>> it = data.path("nodes").getFields(); it.hasNext();) {
      Map.Entry<String, JsonNode> n = it.next();
      index.put(n.getKey(), nodes.size());
      nodeIds.add(n.getKey());
      nodes.add(new double[] {n.getValue().get(0).asDouble(), n.getValue().get(1).asDouble()});
    }
    for (JsonNode e : data.path("edges")) {
      Edge edge = new Edge();
      edge.from = index.get(e.path("from").asText());
      edge.to = index.get(e.path("to").asText());
      edge.name = e.path("name").asText();
      List<double[]> points = new ArrayList<double[]>();
      points.add(nodes.get(edge.from));
      for (JsonNode v : e.path("via")) {
        points.add(new double[] {v.get(0).asDouble(), v.get(1).asDouble()});
      }
      points.add(nodes.get(edge.to));
      edge.points = points.toArray(new double[0][]);
      Coordinate[] c = new Coordinate[edge.points.length];
      for (int i = 0; i < c.length; i++) {
        if (i > 0) {
          edge.meters += Geo.meters(edge.points[i - 1][0], edge.points[i - 1][1], edge.points[i][0], edge.points[i][1]);
        }
        double[] m = Geo.toMercator(edge.points[i][0], edge.points[i][1]);
        c[i] = new Coordinate(m[0], m[1]);
      }
      edge.mercator = Geo.F.createLineString(c);
      edge.minutes = edge.meters / (e.path("speed").asDouble(50) * 1000 / 60);
      edges.add(edge);
    }
    String route = "/arcgis/rest/services/" + NAME + "/NAServer";
    server.route(route, (r, m) -> serviceInfo(r));
    server.route(route + "/Route", (r, m) -> layerInfo(r));
    server.route(route + "/Route/solve", (r, m) -> solve(r));
    server.route(route + "/ClosestFacility", (r, m) -> layerInfo(r));
    server.route(route + "/ClosestFacility/solveClosestFacility", (r, m) -> closestFacility(r));
    server.route(route + "/ServiceArea", (r, m) -> layerInfo(r));
    server.route(route + "/ServiceArea/solveServiceArea", (r, m) -> serviceArea(r));
  }

  /** The roads in Web Mercator, for the basemaps. */
  List<Geometry> roads() {
    List<Geometry> roads = new ArrayList<Geometry>();
    for (Edge e : edges) {
      roads.add(e.mercator);
    }
    return roads;
  }

  Envelope extent() {
    Envelope e = new Envelope();
    for (Edge edge : edges) {
      e.expandToInclude(edge.mercator.getEnvelopeInternal());
    }
    e.expandBy(e.getWidth() * 0.2);
    return e;
  }

  private void check(Req r) {
    if (secured && r.user() == null) {
      throw new Fail(499, "Token Required");
    }
  }

  private Object serviceInfo(Req r) {
    check(r);
    ObjectNode info = StubServer.JSON.createObjectNode();
    info.put("currentVersion", 10.3);
    info.put("serviceDescription", "Routes over the server stand-in's road graph");
    info.putArray("routeLayers").add("Route");
    info.putArray("serviceAreaLayers").add("ServiceArea");
    info.putArray("closestFacilityLayers").add("ClosestFacility");
    return info;
  }

  private Object layerInfo(Req r) {
    check(r);
    ObjectNode info = StubServer.JSON.createObjectNode();
    info.put("currentVersion", 10.3);
    // All three layer paths get this same description, with layerName "Route" and the route layer
    // type. The real service describes its ClosestFacility and ServiceArea layers with their own
    // names, layer types and parameters.
    info.put("layerName", "Route");
    info.put("layerType", "esriNAServerRouteLayer");
    info.put("impedance", "Length");
    info.putArray("restrictions");
    info.put("snapTolerance", SNAP_METERS);
    info.put("snapToleranceUnits", "esriMeters");
    info.put("ignoreInvalidLocations", true);
    info.put("restrictUTurns", "esriNFSBAllowBacktrack");
    ArrayNode accumulate = info.putArray("accumulateAttributeNames");
    accumulate.add("Length");
    accumulate.add("Time");
    info.putArray("attributeParameterValues");
    info.put("outputLineType", "esriNAOutputLineTrueShape");
    info.put("outputSpatialReference", Geo.sr(4326));
    info.put("useHierarchy", false);
    info.put("findBestSequence", false);
    info.put("preserveFirstStop", true);
    info.put("preserveLastStop", true);
    info.put("useTimeWindows", false);
    info.put("directionsLanguage", "en");
    info.put("directionsLengthUnits", "esriNAUKilometers");
    info.put("directionsTimeAttribute", "Time");
    info.putArray("directionsSupportedLanguages").add("en");
    ArrayNode styles = info.putArray("directionsStyleNames");
    styles.add("NA Desktop");
    styles.add("NA Navigation");
    ObjectNode network = info.putObject("networkDataset");
    network.put("name", "Roads");
    ArrayNode attributes = network.putArray("networkAttributes");
    String[][] costs = {{"Length", "esriNAUMeters"}, {"Time", "esriNAUMinutes"}};
    for (String[] cost : costs) {
      ObjectNode a = attributes.addObject();
      a.put("name", cost[0]);
      a.put("usageType", "esriNAUTCost");
      a.put("units", cost[1]);
      a.putArray("parameterNames");
    }
    return info;
  }

  /** One stop: where it was given, its node and its attributes. */
  static final class Stop {
    double lon;
    double lat;
    int node = -1;
    ObjectNode attributes;
  }

  private Object solve(Req r) throws Exception {
    check(r);
    boolean byTime = r.get("impedanceAttributeName", "Length").equalsIgnoreCase("Time");
    Set<Edge> closed = closed(r);
    List<Stop> valid = located(r, stops(r.get("stops")));
    if (valid.size() < 2) {
      throw new Fail(400, "Unable to complete operation: need at least 2 valid stops.");
    }
    if (r.flag("findBestSequence", false)) {
      valid = bestSequence(valid, byTime, closed, r.flag("preserveFirstStop", true), r.flag("preserveLastStop", true));
    }
    List<Edge> path = new ArrayList<Edge>();
    List<Boolean> forward = new ArrayList<Boolean>();
    List<Integer> legEnds = new ArrayList<Integer>();
    for (int i = 0; i + 1 < valid.size(); i++) {
      if (!shortestPath(valid.get(i).node, valid.get(i + 1).node, byTime, closed, path, forward)) {
        throw new Fail(400, "No solution found: stops " + (i + 1) + " and " + (i + 2) + " are not connected.");
      }
      legEnds.add(path.size());
    }
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), 4326);
    double meters = total(path, false);
    double minutes = total(path, true);
    String routeName = StubServer.text(valid.get(0).attributes.path("Name"), "Location 1") + " - "
        + StubServer.text(valid.get(valid.size() - 1).attributes.path("Name"),
            "Location " + valid.size());
    Geometry shape = shape(path, forward, nodes.get(valid.get(0).node), outSR);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.putArray("messages");
    if (r.flag("returnRoutes", true)) {
      ObjectNode routes = out.putObject("routes");
      routes.put("geometryType", "esriGeometryPolyline");
      routes.put("spatialReference", Geo.sr(outSR));
      ObjectNode a = routes.putArray("features").addObject();
      ObjectNode attributes = a.putObject("attributes");
      attributes.put("ObjectID", 1);
      attributes.put("Name", routeName);
      attributes.put("FirstStopID", 1);
      attributes.put("LastStopID", valid.size());
      attributes.put("StopCount", valid.size());
      attributes.put("Total_Length", meters);
      attributes.put("Total_Time", minutes);
      attributes.put("Total_Kilometers", meters / 1000);
      attributes.put("Total_Miles", meters / 1609.344);
      attributes.put("Shape_Length", shape.getLength());
      if (!r.get("outputLines", "").equalsIgnoreCase("esriNAOutputLineNone")) {
        a.put("geometry", Geo.write(shape));
      }
    }
    if (r.flag("returnStops", false)) {
      ObjectNode set = out.putObject("stops");
      set.put("geometryType", "esriGeometryPoint");
      set.put("spatialReference", Geo.sr(outSR));
      ArrayNode list = set.putArray("features");
      double cumulative = 0;
      double cumulativeTime = 0;
      int leg = 0;
      for (int i = 0; i < valid.size(); i++) {
        if (i > 0) {
          for (int e = i == 1 ? 0 : legEnds.get(leg - 1); e < legEnds.get(leg); e++) {
            cumulative += path.get(e).meters;
            cumulativeTime += path.get(e).minutes;
          }
          leg++;
        }
        ObjectNode stop = list.addObject();
        ObjectNode attributes = stop.putObject("attributes");
        attributes.putAll(valid.get(i).attributes);
        attributes.put("ObjectID", i + 1);
        attributes.put("Sequence", i + 1);
        attributes.put("RouteName", routeName);
        attributes.put("Status", 0);
        attributes.put("Cumul_Length", cumulative);
        attributes.put("Cumul_Time", cumulativeTime);
        stop.put("geometry", Geo.write(Geo.project(Geo.F.createPoint(new Coordinate(valid.get(i).lon,
            valid.get(i).lat)), 4326, outSR)));
      }
    }
    if (r.flag("returnDirections", true)) {
      directions(r, out.putArray("directions"), 1, routeName, shape, path, forward, valid, legEnds, outSR);
    }
    return out;
  }

  /** The metres or minutes of a path. */
  private static double total(List<Edge> path, boolean minutes) {
    double sum = 0;
    for (Edge e : path) {
      sum += minutes ? e.minutes : e.meters;
    }
    return sum;
  }

  /** A route's line from the start node along the path's edges, in outSR. */
  private static Geometry shape(List<Edge> path, List<Boolean> forward, double[] start, int outSR) {
    List<Coordinate> line = new ArrayList<Coordinate>();
    line.add(new Coordinate(start[0], start[1]));
    for (int i = 0; i < path.size(); i++) {
      for (double[] p : points(path.get(i), forward.get(i))) {
        if (!line.get(line.size() - 1).equals2D(new Coordinate(p[0], p[1]))) {
          line.add(new Coordinate(p[0], p[1]));
        }
      }
    }
    if (line.size() < 2) {
      line.add(new Coordinate(line.get(0)));
    }
    return Geo.project(Geo.F.createLineString(line.toArray(new Coordinate[0])), 4326, outSR);
  }

  /** The directions of one route: its summary and its steps, lengths in directionsLengthUnits. */
  private void directions(Req r, ArrayNode list, int routeId, String routeName, Geometry shape, List<Edge> path,
      List<Boolean> forward, List<Stop> stops, List<Integer> legEnds, int outSR) {
    String units = r.get("directionsLengthUnits", "esriNAUKilometers");
    double perMeter = units.equals("esriNAUMiles") ? 1 / 1609.344 : units.equals("esriNAUMeters") ? 1
        : units.equals("esriNAUFeet") ? 1 / 0.3048 : units.equals("esriNAUNauticalMiles") ? 1 / 1852.0 : 0.001;
    double meters = total(path, false);
    double minutes = total(path, true);
    ObjectNode directions = list.addObject();
    directions.put("routeId", routeId);
    directions.put("routeName", routeName);
    ObjectNode summary = directions.putObject("summary");
    summary.put("totalLength", meters * perMeter);
    summary.put("totalTime", minutes);
    summary.put("totalDriveTime", minutes);
    summary.put("envelope", Geo.envelope(shape.getEnvelopeInternal(), outSR));
    directions(directions.putArray("features"), path, forward, stops, legEnds, perMeter, outSR);
  }

  private static ObjectNode featureSet(ObjectNode out, String name, String geometryType, int outSR) {
    ObjectNode set = out.putObject(name);
    set.put("geometryType", geometryType);
    set.put("spatialReference", Geo.sr(outSR));
    set.putArray("features");
    return set;
  }

  /** solveClosestFacility: for each incident, its nearest facilities by the impedance and the routes to them. */
  private Object closestFacility(Req r) throws Exception {
    check(r);
    boolean byTime = r.get("impedanceAttributeName", "Length").equalsIgnoreCase("Time");
    Set<Edge> closed = closed(r);
    List<Stop> incidents = located(r, stops(r.get("incidents")));
    List<Stop> facilities = located(r, stops(r.get("facilities")));
    int count = r.number("defaultTargetFacilityCount", 1);
    double cutoff = r.get("defaultCutoff", null) == null ? Double.MAX_VALUE / 2 : Double.parseDouble(r.get("defaultCutoff"));
    boolean fromFacility = r.get("travelDirection", "").equals("esriNATravelDirectionFromFacility");
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), 4326);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.putArray("messages");
    ArrayNode routes = (ArrayNode) featureSet(out, "routes", "esriGeometryPolyline", outSR).get("features");
    ArrayNode directions = r.flag("returnDirections", false) ? out.putArray("directions") : null;
    double[] cost = new double[nodes.size()];
    Edge[] via = new Edge[nodes.size()];
    for (int i = 0; i < incidents.size(); i++) {
      tree(incidents.get(i).node, byTime, closed, cost, via);
      List<Integer> nearest = new ArrayList<Integer>();
      for (int f = 0; f < facilities.size(); f++) {
        if (cost[facilities.get(f).node] <= cutoff) {
          nearest.add(f);
        }
      }
      nearest.sort((a, b) -> Double.compare(cost[facilities.get(a).node], cost[facilities.get(b).node]));
      for (int k = 0; k < Math.min(count, nearest.size()); k++) {
        Stop facility = facilities.get(nearest.get(k));
        List<Stop> ends = fromFacility ? Arrays.asList(facility, incidents.get(i)) : Arrays.asList(incidents.get(i),
            facility);
        List<Edge> path = new ArrayList<Edge>();
        List<Boolean> forward = new ArrayList<Boolean>();
        shortestPath(ends.get(0).node, ends.get(1).node, byTime, closed, path, forward);
        double meters = total(path, false);
        double minutes = total(path, true);
        String name = ends.get(0).attributes.path("Name").asText() + " - " + ends.get(1).attributes.path("Name").asText();
        Geometry shape = shape(path, forward, nodes.get(ends.get(0).node), outSR);
        ObjectNode route = routes.addObject();
        ObjectNode attributes = route.putObject("attributes");
        attributes.put("ObjectID", routes.size());
        attributes.put("FacilityID", nearest.get(k) + 1);
        attributes.put("FacilityRank", k + 1);
        attributes.put("Name", name);
        attributes.put("IncidentID", i + 1);
        attributes.put("Total_Length", meters);
        attributes.put("Total_Time", minutes);
        attributes.put("Total_Kilometers", meters / 1000);
        attributes.put("Total_Miles", meters / 1609.344);
        if (r.flag("returnCFRoutes", true)) {
          route.put("geometry", Geo.write(shape));
        }
        if (directions != null) {
          directions(r, directions, routes.size(), name, shape, path, forward, ends, Arrays.asList(path.size()), outSR);
        }
      }
    }
    if (routes.size() == 0) {
      throw new Fail(400, "Facility not found: no facility is reachable from the incidents.");
    }
    return out;
  }

  /**
   * solveServiceArea: for each facility and break, the area within the break's impedance along the
   * roads, as the roads reached (whole edges, and the reached part of the others) widened by
   * trimPolygonDistance (metres, default 100); rings between breaks, or disks without splitPolygonsAtBreaks.
   */
  private Object serviceArea(Req r) throws Exception {
    check(r);
    boolean byTime = r.get("impedanceAttributeName", "Length").equalsIgnoreCase("Time");
    Set<Edge> closed = closed(r);
    List<Stop> facilities = located(r, stops(r.get("facilities")));
    List<Double> breaks = new ArrayList<Double>();
    for (String b : r.get("defaultBreaks", "1000").split(",")) {
      breaks.add(Double.parseDouble(b.trim()));
    }
    breaks.sort(null);
    boolean rings = r.flag("splitPolygonsAtBreaks", true);
    double trim = Double.parseDouble(r.get("trimPolygonDistance", "100"));
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), 4326);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.putArray("messages");
    ArrayNode polygons = (ArrayNode) featureSet(out, "saPolygons", "esriGeometryPolygon", outSR).get("features");
    double[] cost = new double[nodes.size()];
    Edge[] via = new Edge[nodes.size()];
    for (int f = 0; f < facilities.size(); f++) {
      Stop facility = facilities.get(f);
      tree(facility.node, byTime, closed, cost, via);
      double[] at = Geo.toMercator(facility.lon, facility.lat);
      double scale = 1 / Math.cos(Math.toRadians(facility.lat));
      Geometry inner = Geo.F.createPolygon();
      double from = 0;
      for (double limit : breaks) {
        List<Geometry> reached = new ArrayList<Geometry>();
        reached.add(Geo.F.createPoint(new Coordinate(at[0], at[1])));
        for (Edge e : edges) {
          double impedance = byTime ? e.minutes : e.meters;
          if (closed.contains(e)) {
            continue;
          }
          LengthIndexedLine line = new LengthIndexedLine(e.mercator);
          double length = e.mercator.getLength();
          double fromStart = Math.min(1, Math.max(0, (limit - cost[e.from]) / impedance));
          double fromEnd = Math.min(1, Math.max(0, (limit - cost[e.to]) / impedance));
          if (fromStart + fromEnd >= 1) {
            reached.add(e.mercator);
          } else {
            if (fromStart > 0) {
              reached.add(line.extractLine(0, fromStart * length));
            }
            if (fromEnd > 0) {
              reached.add(line.extractLine(length - fromEnd * length, length));
            }
          }
        }
        // The service area polygon is a buffer of the reached road pieces, widened by
        // trimPolygonDistance. The real service builds its polygons from the network itself, so
        // the shapes here are only approximate. The buffer distance is multiplied by
        // 1/cos(latitude) to turn ground metres into Web Mercator units; at 60° latitude, for
        // example, 100 m becomes 200 units.
        Geometry disk = Geo.F.buildGeometry(reached).buffer(trim * scale, 8);
        ObjectNode polygon = polygons.addObject();
        ObjectNode attributes = polygon.putObject("attributes");
        attributes.put("ObjectID", polygons.size());
        attributes.put("FacilityID", f + 1);
        attributes.put("Name", facility.attributes.path("Name").asText() + " : " + trimmed(rings ? from : 0) + " - "
            + trimmed(limit));
        attributes.put("FromBreak", rings ? from : 0);
        attributes.put("ToBreak", limit);
        polygon.put("geometry", Geo.write(Geo.project(rings ? disk.difference(inner) : disk, Geo.MERCATOR, outSR)));
        inner = disk;
        from = limit;
      }
    }
    return out;
  }

  private static String trimmed(double v) {
    return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
  }

  /** The edges that point barriers close. */
  private Set<Edge> closed(Req r) throws Exception {
    Set<Edge> closed = new HashSet<Edge>();
    JsonNode barriers = r.get("barriers") == null || !r.get("barriers").trim().startsWith("{") ? null
        : r.json("barriers");
    for (JsonNode b : barriers == null ? StubServer.JSON.createArrayNode() : barriers.path("features")) {
      int wkid = Geo.wkid(b.path("geometry").get("spatialReference"), Geo.wkid(barriers.get("spatialReference"), 4326));
      Geometry point = Geo.project(Geo.read(b.get("geometry")), wkid, Geo.MERCATOR);
      for (Edge e : edges) {
        // A barrier closes the whole edge, in both directions, for every request that passes it.
        // Any edge within BARRIER_METERS of the point is closed, so a barrier near a node also
        // closes every edge that meets at that node.
        if (e.mercator.distance(point) < BARRIER_METERS) {
          closed.add(e);
        }
      }
    }
    return closed;
  }

  /** The stops snapped to their nearest nodes; those too far from the network are left out or refused. */
  private List<Stop> located(Req r, List<Stop> stops) {
    List<Stop> valid = new ArrayList<Stop>();
    for (Stop s : stops) {
      // A stop snaps to the nearest graph node within SNAP_METERS. The real service instead
      // locates a stop at the nearest point along an edge. Here, a stop near the middle of a long
      // edge starts and ends its legs at one of that edge's end nodes, and the route's length and
      // time count from that node.
      double best = SNAP_METERS;
      for (int n = 0; n < nodes.size(); n++) {
        double d = Geo.meters(s.lon, s.lat, nodes.get(n)[0], nodes.get(n)[1]);
        if (d <= best) {
          best = d;
          s.node = n;
        }
      }
      if (s.node >= 0) {
        valid.add(s);
      } else if (!r.flag("ignoreInvalidLocations", true)) {
        throw new Fail(400, "Location \"" + s.attributes.path("Name").asText() + "\" is not located on the network.");
      }
    }
    return valid;
  }

  private List<Stop> stops(String text) throws Exception {
    List<Stop> stops = new ArrayList<Stop>();
    if (text == null || text.trim().isEmpty()) {
      throw new Fail(400, "Invalid or missing stops.");
    }
    if (!text.trim().startsWith("{")) {
      for (String pair : text.split(";")) {
        String[] xy = pair.split(",");
        Stop s = new Stop();
        s.lon = Double.parseDouble(xy[0].trim());
        s.lat = Double.parseDouble(xy[1].trim());
        s.attributes = StubServer.JSON.createObjectNode();
        s.attributes.put("Name", "Location " + (stops.size() + 1));
        stops.add(s);
      }
      return stops;
    }
    JsonNode json = StubServer.JSON.readTree(text);
    int wkid = Geo.wkid(json.get("spatialReference"), 4326);
    for (JsonNode f : json.path("features")) {
      Geometry g = Geo.project(Geo.read(f.get("geometry")), Geo.wkid(f.path("geometry").get("spatialReference"), wkid),
          4326);
      Stop s = new Stop();
      s.lon = g.getCoordinate().x;
      s.lat = g.getCoordinate().y;
      s.attributes = f.path("attributes").isObject() ? StubServer.copy(f.get("attributes"))
          : StubServer.JSON.createObjectNode();
      if (!s.attributes.has("Name") || s.attributes.get("Name").isNull()) {
        s.attributes.put("Name", "Location " + (stops.size() + 1));
      }
      stops.add(s);
    }
    return stops;
  }

  /** Dijkstra from node a to node b; appends the edges and their directions, false when unreachable. */
  private boolean shortestPath(int a, int b, boolean byTime, Set<Edge> closed, List<Edge> path, List<Boolean> forward) {
    double[] cost = new double[nodes.size()];
    Edge[] via = new Edge[nodes.size()];
    tree(a, byTime, closed, cost, via);
    if (a != b && via[b] == null) {
      return false;
    }
    List<Edge> leg = new ArrayList<Edge>();
    List<Boolean> directions = new ArrayList<Boolean>();
    for (int n = b; n != a;) {
      Edge e = via[n];
      leg.add(0, e);
      directions.add(0, e.to == n);
      n = e.to == n ? e.from : e.to;
    }
    path.addAll(leg);
    forward.addAll(directions);
    return true;
  }

  /** Dijkstra from node a: each node's cost from a and the edge it is reached by. */
  private void tree(int a, boolean byTime, Set<Edge> closed, double[] cost, Edge[] via) {
    Arrays.fill(cost, Double.MAX_VALUE);
    cost[a] = 0;
    PriorityQueue<double[]> queue = new PriorityQueue<double[]>((x, y) -> Double.compare(x[0], y[0]));
    queue.add(new double[] {0, a});
    while (!queue.isEmpty()) {
      double[] top = queue.poll();
      int n = (int) top[1];
      if (top[0] > cost[n]) {
        continue;
      }
      for (Edge e : edges) {
        if ((e.from != n && e.to != n) || closed.contains(e)) {
          continue;
        }
        int other = e.from == n ? e.to : e.from;
        double c = cost[n] + (byTime ? e.minutes : e.meters);
        if (c < cost[other]) {
          cost[other] = c;
          via[other] = e;
          queue.add(new double[] {c, other});
        }
      }
    }
  }

  private double legCost(int a, int b, boolean byTime, Set<Edge> closed) {
    List<Edge> path = new ArrayList<Edge>();
    if (!shortestPath(a, b, byTime, closed, path, new ArrayList<Boolean>())) {
      return Double.MAX_VALUE / 16;
    }
    return total(path, byTime);
  }

  private List<Stop> bestSequence(List<Stop> stops, boolean byTime, Set<Edge> closed, boolean keepFirst,
      boolean keepLast) {
    // With more than nine stops, the stops are returned in the order given, with no reordering at
    // all. The real service still reorders larger stop sets, using a heuristic. Up to nine stops,
    // every permutation is tried exactly, which is up to 362,880 orders, each costed with fresh
    // Dijkstra runs.
    if (stops.size() > 9) {
      return stops;
    }
    List<Stop> best = stops;
    double bestCost = Double.MAX_VALUE;
    for (List<Stop> order : permutations(stops)) {
      if ((keepFirst && order.get(0) != stops.get(0))
          || (keepLast && order.get(order.size() - 1) != stops.get(stops.size() - 1))) {
        continue;
      }
      double c = 0;
      for (int i = 0; i + 1 < order.size(); i++) {
        c += legCost(order.get(i).node, order.get(i + 1).node, byTime, closed);
      }
      if (c < bestCost) {
        bestCost = c;
        best = order;
      }
    }
    return best;
  }

  private static List<List<Stop>> permutations(List<Stop> items) {
    List<List<Stop>> out = new ArrayList<List<Stop>>();
    if (items.size() <= 1) {
      out.add(new ArrayList<Stop>(items));
      return out;
    }
    for (int i = 0; i < items.size(); i++) {
      List<Stop> rest = new ArrayList<Stop>(items);
      Stop head = rest.remove(i);
      for (List<Stop> tail : permutations(rest)) {
        tail.add(0, head);
        out.add(tail);
      }
    }
    return out;
  }

  private static double[][] points(Edge e, boolean forward) {
    if (forward) {
      return e.points;
    }
    double[][] reversed = new double[e.points.length][];
    for (int i = 0; i < reversed.length; i++) {
      reversed[i] = e.points[e.points.length - 1 - i];
    }
    return reversed;
  }

  /** One direction per street run: depart, a turn at each change of street, arrive at each stop. */
  private void directions(ArrayNode list, List<Edge> path, List<Boolean> forward, List<Stop> stops,
      List<Integer> legEnds, double perMeter, int outSR) {
    // The start time of the directions is the current clock time. Each step's ETA then adds the
    // minutes of the steps before it.
    long eta = System.currentTimeMillis();
    double[] start = nodes.get(stops.get(0).node);
    add(list, "Start at " + stops.get(0).attributes.path("Name").asText(), "esriDMTDepart", 0, 0, eta,
        new double[][] {start}, outSR);
    int leg = 0;
    int i = 0;
    while (true) {
      while (leg < legEnds.size() && legEnds.get(leg) == i) {
        Stop stop = stops.get(leg + 1);
        add(list, "Arrive at " + stop.attributes.path("Name").asText(), "esriDMTStop", 0, 0, eta,
            new double[][] {nodes.get(stop.node)}, outSR);
        leg++;
      }
      if (i >= path.size()) {
        return;
      }
      int j = i;
      double meters = 0;
      double minutes = 0;
      List<double[]> run = new ArrayList<double[]>();
      while (j < legEnds.get(leg) && path.get(j).name.equals(path.get(i).name)) {
        meters += path.get(j).meters;
        minutes += path.get(j).minutes;
        for (double[] p : points(path.get(j), forward.get(j))) {
          if (run.isEmpty() || !Arrays.equals(run.get(run.size() - 1), p)) {
            run.add(p);
          }
        }
        j++;
      }
      String maneuver = i == 0 || (leg > 0 && i == legEnds.get(leg - 1)) ? "esriDMTStraight"
          : turn(points(path.get(i - 1), forward.get(i - 1)), points(path.get(i), forward.get(i)));
      // Direction texts are always built in English, from a fixed set of verbs. The only maneuvers
      // produced are depart, stop, straight, bear and turn, with no U-turns or sharp turns.
      String verb = maneuver.equals("esriDMTTurnLeft") ? "Turn left" : maneuver.equals("esriDMTTurnRight")
          ? "Turn right" : maneuver.equals("esriDMTBearLeft") ? "Bear left" : maneuver.equals("esriDMTBearRight")
          ? "Bear right" : "Go";
      add(list, verb + " on " + path.get(i).name, maneuver, meters * perMeter, minutes, eta,
          run.toArray(new double[0][]), outSR);
      eta += (long) (minutes * 60000);
      i = j;
    }
  }

  private static String turn(double[][] before, double[][] after) {
    double[] a = before[before.length - 2];
    double[] b = before[before.length - 1];
    double[] c = after[1];
    double in = Math.atan2(b[1] - a[1], (b[0] - a[0]) * Math.cos(Math.toRadians(b[1])));
    double out = Math.atan2(c[1] - b[1], (c[0] - b[0]) * Math.cos(Math.toRadians(b[1])));
    double angle = Math.toDegrees(out - in);
    angle = ((angle + 540) % 360) - 180;
    return Math.abs(angle) < 20 ? "esriDMTStraight" : Math.abs(angle) < 45
        ? (angle > 0 ? "esriDMTBearLeft" : "esriDMTBearRight") : angle > 0 ? "esriDMTTurnLeft" : "esriDMTTurnRight";
  }

  private static void add(ArrayNode list, String text, String maneuver, double length, double minutes, long eta,
      double[][] lonLat, int outSR) {
    ObjectNode direction = list.addObject();
    ObjectNode attributes = direction.putObject("attributes");
    attributes.put("length", length);
    attributes.put("time", minutes);
    attributes.put("text", text);
    attributes.put("ETA", eta);
    attributes.put("maneuverType", maneuver);
    direction.put("compressedGeometry", compress(lonLat, outSR));
  }

  /**
   * The compressed geometry text: "+" or "-" signed base-32 integers (digits 0-9a-v), first the
   * factor that coordinates are multiplied by, then x and y of the first point, then the differences
   * of each next point.
   */
  static String compress(double[][] lonLat, int outSR) {
    int factor = Geo.mercator(outSR) ? 100 : 1000000;
    StringBuilder s = new StringBuilder(base32(factor));
    long lastX = 0;
    long lastY = 0;
    for (double[] p : lonLat) {
      double[] xy = Geo.mercator(outSR) ? Geo.toMercator(p[0], p[1]) : p;
      long x = Math.round(xy[0] * factor);
      long y = Math.round(xy[1] * factor);
      s.append(base32(x - lastX)).append(base32(y - lastY));
      lastX = x;
      lastY = y;
    }
    return s.toString();
  }

  private static String base32(long v) {
    return (v < 0 ? "-" : "+") + Long.toString(Math.abs(v), 32);
  }
}
