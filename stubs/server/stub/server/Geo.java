/*
 * Stands in for the geometry work of the servers (ArcGIS REST services): reads and writes Esri JSON
 * geometries through JTS, projects between WGS84 (wkid 4326) and Web Mercator (102100/3857), and
 * tests the spatial relations that queries name.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateFilter;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

final class Geo {
  static final GeometryFactory F = new GeometryFactory();
  static final int MERCATOR = 102100;
  static final double RADIUS = 6378137.0;

  private Geo() {
  }

  static boolean mercator(int wkid) {
    return wkid == 102100 || wkid == 3857 || wkid == 102113 || wkid == 900913;
  }

  /** The wkid of a spatialReference object or of a parameter ("4326" or {"wkid":4326}). */
  static int wkid(JsonNode sr, int dflt) {
    if (sr == null || sr.isNull() || sr.isMissingNode()) {
      return dflt;
    }
    if (sr.isNumber() || sr.isTextual()) {
      String text = sr.asText().trim();
      if (text.startsWith("{")) {
        try {
          return wkid(StubServer.JSON.readTree(text), dflt);
        } catch (java.io.IOException e) {
          return dflt;
        }
      }
      return text.isEmpty() ? dflt : (int) Double.parseDouble(text);
    }
    JsonNode id = sr.has("wkid") ? sr.get("wkid") : sr.get("latestWkid");
    return id == null ? dflt : id.asInt();
  }

  static ObjectNode sr(int wkid) {
    ObjectNode sr = StubServer.JSON.createObjectNode();
    sr.put("wkid", wkid);
    if (wkid == MERCATOR) {
      sr.put("latestWkid", 3857);
    }
    return sr;
  }

  /** A geometry from Esri JSON: point, multipoint, polyline, polygon or envelope; null when none. */
  static Geometry read(JsonNode g) {
    if (g == null || g.isNull() || g.isMissingNode()) {
      return null;
    }
    if (g.has("x")) {
      if (!g.get("x").isNumber()) {
        return F.createPoint();
      }
      // Only x and y are read, here and for every other shape: a z or m value, which ArcGIS keeps
      // in Esri JSON, is dropped.
      return F.createPoint(new Coordinate(g.get("x").asDouble(), g.get("y").asDouble()));
    }
    if (g.has("points")) {
      return F.createMultiPointFromCoords(coords(g.get("points")));
    }
    if (g.has("paths")) {
      List<LineString> lines = new ArrayList<LineString>();
      for (JsonNode path : g.get("paths")) {
        Coordinate[] c = coords(path);
        if (c.length >= 2) {
          lines.add(F.createLineString(c));
        }
      }
      return lines.size() == 1 ? lines.get(0) : F.createMultiLineString(lines.toArray(new LineString[0]));
    }
    if (g.has("rings")) {
      return polygon(g.get("rings"));
    }
    if (g.has("xmin")) {
      if (!g.get("xmin").isNumber()) {
        return F.createPolygon();
      }
      return F.toGeometry(new Envelope(g.get("xmin").asDouble(), g.get("xmax").asDouble(), g.get("ymin").asDouble(),
          g.get("ymax").asDouble()));
    }
    // Esri JSON with curvePaths or curveRings, which ArcGIS reads as true curves, ends here with a
    // 400 in this stub.
    throw new StubServer.Fail(400, "Invalid geometry.");
  }

  /** A geometry parameter: Esri JSON, "x,y" or "xmin,ymin,xmax,ymax". */
  static Geometry param(String text) throws java.io.IOException {
    if (text == null || text.trim().isEmpty()) {
      return null;
    }
    text = text.trim();
    if (text.startsWith("{")) {
      return read(StubServer.JSON.readTree(text));
    }
    String[] n = text.split(",");
    if (n.length == 2) {
      return F.createPoint(new Coordinate(Double.parseDouble(n[0].trim()), Double.parseDouble(n[1].trim())));
    }
    return F.toGeometry(new Envelope(Double.parseDouble(n[0].trim()), Double.parseDouble(n[2].trim()),
        Double.parseDouble(n[1].trim()), Double.parseDouble(n[3].trim())));
  }

  /** The spatial reference that a geometry parameter carries inside its JSON, else dflt. */
  static int paramWkid(String text, int dflt) throws java.io.IOException {
    if (text == null || !text.trim().startsWith("{")) {
      return dflt;
    }
    return wkid(StubServer.JSON.readTree(text).get("spatialReference"), dflt);
  }

  // Esri rings: clockwise ones are outer rings, counter-clockwise ones holes of the outer ring that
  // holds them. Rings that are all counter-clockwise are taken as outer rings.
  private static Geometry polygon(JsonNode rings) {
    List<LinearRing> shells = new ArrayList<LinearRing>();
    List<LinearRing> holes = new ArrayList<LinearRing>();
    for (JsonNode ring : rings) {
      Coordinate[] c = coords(ring);
      if (c.length > 0 && !c[0].equals2D(c[c.length - 1])) {
        Coordinate[] closed = java.util.Arrays.copyOf(c, c.length + 1);
        closed[c.length] = c[0];
        c = closed;
      }
      if (c.length < 4) {
        continue;
      }
      (Orientation.isCCW(c) ? holes : shells).add(F.createLinearRing(c));
    }
    if (shells.isEmpty()) {
      shells = holes;
      holes = new ArrayList<LinearRing>();
    }
    List<Polygon> polygons = new ArrayList<Polygon>();
    for (LinearRing shell : shells) {
      Polygon outer = F.createPolygon(shell);
      List<LinearRing> inner = new ArrayList<LinearRing>();
      for (LinearRing hole : holes) {
        if (outer.contains(F.createPoint(hole.getCoordinateN(0)))) {
          inner.add(hole);
        }
      }
      polygons.add(F.createPolygon(shell, inner.toArray(new LinearRing[0])));
    }
    return polygons.size() == 1 ? polygons.get(0) : F.createMultiPolygon(polygons.toArray(new Polygon[0]));
  }

  private static Coordinate[] coords(JsonNode points) {
    Coordinate[] c = new Coordinate[points.size()];
    for (int i = 0; i < c.length; i++) {
      c[i] = new Coordinate(points.get(i).get(0).asDouble(), points.get(i).get(1).asDouble());
    }
    return c;
  }

  /** Esri JSON of a geometry, outer rings clockwise and holes counter-clockwise. */
  static ObjectNode write(Geometry g) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    if (g instanceof Point) {
      if (g.isEmpty()) {
        out.putNull("x");
      } else {
        out.put("x", ((Point) g).getX());
        out.put("y", ((Point) g).getY());
      }
    } else if (g.getDimension() == 0) {
      ArrayNode points = out.putArray("points");
      for (Coordinate c : g.getCoordinates()) {
        points.add(pair(c));
      }
    } else if (g.getDimension() == 1) {
      ArrayNode paths = out.putArray("paths");
      for (int i = 0; i < g.getNumGeometries(); i++) {
        paths.add(path(g.getGeometryN(i).getCoordinates(), false, false));
      }
    } else {
      ArrayNode rings = out.putArray("rings");
      for (int i = 0; i < g.getNumGeometries(); i++) {
        Polygon p = (Polygon) g.getGeometryN(i);
        rings.add(path(p.getExteriorRing().getCoordinates(), true, true));
        for (int h = 0; h < p.getNumInteriorRing(); h++) {
          rings.add(path(p.getInteriorRingN(h).getCoordinates(), true, false));
        }
      }
    }
    return out;
  }

  private static ArrayNode path(Coordinate[] c, boolean ring, boolean clockwise) {
    boolean reverse = ring && Orientation.isCCW(c) == clockwise;
    ArrayNode path = StubServer.JSON.createArrayNode();
    for (int i = 0; i < c.length; i++) {
      path.add(pair(c[reverse ? c.length - 1 - i : i]));
    }
    return path;
  }

  private static ArrayNode pair(Coordinate c) {
    ArrayNode pair = StubServer.JSON.createArrayNode();
    pair.add(c.x);
    pair.add(c.y);
    return pair;
  }

  static ObjectNode envelope(Envelope e, int wkid) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("xmin", e.getMinX());
    out.put("ymin", e.getMinY());
    out.put("xmax", e.getMaxX());
    out.put("ymax", e.getMaxY());
    out.put("spatialReference", sr(wkid));
    return out;
  }

  static String type(Geometry g) {
    return g instanceof Point ? "esriGeometryPoint" : g.getDimension() == 0 ? "esriGeometryMultipoint"
        : g.getDimension() == 1 ? "esriGeometryPolyline" : "esriGeometryPolygon";
  }

  /** The geometry in another spatial reference; only WGS84 and Web Mercator are known. */
  static Geometry project(Geometry g, int from, int to) {
    if (g == null || from == to || mercator(from) == mercator(to)) {
      return g;
    }
    // Unlike ArcGIS Server, which projects among many coordinate systems, any wkid other than 4326
    // and the four Web Mercator ids fails here with a 400.
    if (!(from == 4326 || mercator(from)) || !(to == 4326 || mercator(to))) {
      throw new StubServer.Fail(400, "Unsupported spatial reference " + (mercator(from) ? to : from) + ".");
    }
    Geometry copy = g.copy();
    final boolean toMercator = mercator(to);
    copy.apply(new CoordinateFilter() {
      @Override
      public void filter(Coordinate c) {
        double[] p = toMercator ? toMercator(c.x, c.y) : toGeographic(c.x, c.y);
        c.x = p[0];
        c.y = p[1];
      }
    });
    copy.geometryChanged();
    return copy;
  }

  static double[] toMercator(double lon, double lat) {
    double clamped = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
    return new double[] {RADIUS * Math.toRadians(lon),
        RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2))};
  }

  static double[] toGeographic(double x, double y) {
    return new double[] {Math.toDegrees(x / RADIUS), Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2)};
  }

  /** Metres along the earth between two lon/lat points. */
  static double meters(double lon1, double lat1, double lon2, double lat2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 2 * RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  /** Whether a feature's geometry stands in the named relation to the query geometry. */
  static boolean relate(Geometry feature, Geometry query, String rel) {
    if (feature == null || feature.isEmpty()) {
      return false;
    }
    switch (rel == null ? "esriSpatialRelIntersects" : rel) {
      case "esriSpatialRelContains":
        return feature.contains(query);
      case "esriSpatialRelWithin":
        return feature.within(query);
      case "esriSpatialRelTouches":
        return feature.touches(query);
      case "esriSpatialRelCrosses":
        return feature.crosses(query);
      case "esriSpatialRelOverlaps":
        return feature.overlaps(query);
      case "esriSpatialRelEnvelopeIntersects":
      case "esriSpatialRelIndexIntersects":
        return feature.getEnvelopeInternal().intersects(query.getEnvelopeInternal());
      // esriSpatialRelRelation with its relationParam, which the ArcGIS query operation supports,
      // is not handled here: that name, like any unknown one, falls to a plain intersects test.
      default:
        return feature.intersects(query);
    }
  }
}
