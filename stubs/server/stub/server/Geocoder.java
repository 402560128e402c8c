/*
 * Stands in for the servers' geocode service (/arcgis/rest/services/World/GeocodeServer): info,
 * findAddressCandidates, find, suggest, reverseGeocode and geocodeAddresses (batch) over its own small gazetteer
 * (data/places.json: places and point addresses in WGS84) and the street names of the road graph.
 * Candidates are scored by the share of the searched words that they hold (the last word may be a
 * prefix).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Geocoder {
  static final String NAME = "World";
  static final double MIN_SCORE = 60;
  static final String[] CANDIDATE_FIELDS = {"Loc_name", "Score", "Match_addr", "Addr_type", "Type", "PlaceName",
      "Place_addr", "Address", "City", "Region", "Postal", "Country", "X", "Y", "Xmin", "Xmax", "Ymin", "Ymax"};

  /** A gazetteer entry: a place, a point address or a street. */
  static final class Place {
    String id;
    String name;
    String type;
    String addrType;
    String address;
    String city;
    String region;
    String postal;
    String country;
    double lon;
    double lat;
    List<String> words;

    String matchAddress() {
      String where = address + ", " + city + ", " + region + ", " + postal;
      return name.isEmpty() ? where : name + ", " + where;
    }
  }

  final StubServer server;
  final List<Place> places = new ArrayList<Place>();

  Geocoder(StubServer server) {
    this.server = server;
    JsonNode data = StubServer.data("places.json");
    for (JsonNode p : data.path("places")) {
      Place place = new Place();
      place.id = "p" + places.size();
      place.name = p.path("name").asText();
      place.type = p.path("type").asText();
      place.addrType = place.name.isEmpty() ? "PointAddress" : "POI";
      place.address = p.path("address").asText();
      place.city = StubServer.text(p.path("city"), data.path("city").asText());
      place.region = StubServer.text(p.path("region"), data.path("region").asText());
      place.postal = StubServer.text(p.path("postal"), data.path("postal").asText());
      place.country = StubServer.text(p.path("country"), data.path("country").asText());
      place.lon = p.path("location").get(0).asDouble();
      place.lat = p.path("location").get(1).asDouble();
      places.add(place);
    }
    String svc = "/arcgis/rest/services/" + NAME + "/GeocodeServer";
    server.route(svc, (r, m) -> info());
    server.route(svc + "/findAddressCandidates", (r, m) -> candidates(r));
    server.route(svc + "/find", (r, m) -> find(r));
    server.route(svc + "/suggest", (r, m) -> suggest(r));
    server.route(svc + "/reverseGeocode", (r, m) -> reverse(r));
    server.route(svc + "/geocodeAddresses", (r, m) -> geocodeAddresses(r));
  }

  /** The gazetteer with the streets of the road graph; streets are taken when first asked for. */
  private synchronized List<Place> gazetteer() {
    if (places.stream().noneMatch(p -> p.addrType.equals("StreetName"))) {
      Place town = places.get(0);
      for (Router.Edge e : server.router.edges) {
        if (places.stream().anyMatch(p -> p.addrType.equals("StreetName") && p.address.equals(e.name))) {
          continue;
        }
        Place street = new Place();
        street.id = "s" + places.size();
        street.name = "";
        street.type = "Street";
        street.addrType = "StreetName";
        street.address = e.name;
        street.city = town.city;
        street.region = town.region;
        street.postal = town.postal;
        street.country = town.country;
        double[] middle = e.points[e.points.length / 2];
        street.lon = (e.points[0][0] + e.points[e.points.length - 1][0]) / 2;
        street.lat = (e.points[0][1] + e.points[e.points.length - 1][1]) / 2;
        if (e.points.length > 2) {
          street.lon = middle[0];
          street.lat = middle[1];
        }
        places.add(street);
      }
      for (Place p : places) {
        p.words = words(p.name + " " + p.address + " " + p.city + " " + p.region + " " + p.postal + " " + p.type);
      }
    }
    return places;
  }

  /** The places in Web Mercator, for the basemaps. */
  synchronized List<Geometry> points() {
    List<Geometry> points = new ArrayList<Geometry>();
    for (Place p : places) {
      if (!p.addrType.equals("StreetName")) {
        double[] m = Geo.toMercator(p.lon, p.lat);
        points.add(Geo.F.createPoint(new Coordinate(m[0], m[1])));
      }
    }
    return points;
  }

  private static List<String> words(String text) {
    List<String> words = new ArrayList<String>();
    for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
      if (!w.isEmpty()) {
        words.add(w);
      }
    }
    return words;
  }

  /** The share of the searched words that a place holds, 0 to 100. */
  private static double score(Place p, List<String> query) {
    if (query.isEmpty()) {
      return 0;
    }
    int hits = 0;
    for (int i = 0; i < query.size(); i++) {
      String q = query.get(i);
      boolean last = i == query.size() - 1;
      for (String w : p.words) {
        if (w.equals(q) || (last && w.startsWith(q))) {
          hits++;
          break;
        }
      }
    }
    return 100.0 * hits / query.size();
  }

  /** The share of the searched words in a place's own name and address, to rank equal scores. */
  private static double named(Place p, List<String> query) {
    List<String> own = words(p.name + " " + p.address);
    return query.stream().filter(own::contains).count() / (double) Math.max(1, query.size());
  }

  /** The places that match the text best, filtered by an extent (WGS84) when there is one. */
  private List<Place> match(String text, Envelope within, int max) {
    List<String> query = words(text == null ? "" : text);
    List<Place> hits = new ArrayList<Place>();
    for (Place p : gazetteer()) {
      if (score(p, query) >= MIN_SCORE && (within == null || within.contains(p.lon, p.lat))) {
        hits.add(p);
      }
    }
    hits.sort(Comparator.comparingDouble((Place p) -> -score(p, query)).thenComparingDouble(p -> -named(p, query))
        .thenComparing(p -> p.words.size()));
    return hits.subList(0, Math.min(max, hits.size()));
  }

  private Place byKey(String magicKey) {
    for (Place p : gazetteer()) {
      if (p.id.equals(magicKey)) {
        return p;
      }
    }
    return null;
  }

  private Object info() {
    ObjectNode info = StubServer.JSON.createObjectNode();
    // A fixed version, where a real server reports its own.
    info.put("currentVersion", 10.3);
    info.put("serviceDescription", "Geocodes over the server stand-in's gazetteer");
    ArrayNode fields = info.putArray("addressFields");
    for (String name : new String[] {"Address", "City", "Region", "Postal"}) {
      fields.add(field(name, "esriFieldTypeString"));
    }
    info.put("singleLineAddressField", field("SingleLine", "esriFieldTypeString"));
    ArrayNode candidates = info.putArray("candidateFields");
    for (String name : CANDIDATE_FIELDS) {
      candidates.add(field(name, name.equals("Score") || name.length() <= 4 && name.startsWith("X")
          || name.startsWith("Y") ? "esriFieldTypeDouble" : "esriFieldTypeString"));
    }
    info.putArray("intersectionCandidateFields");
    info.put("spatialReference", Geo.sr(4326));
    ObjectNode properties = info.putObject("locatorProperties");
    properties.put("MaxBatchSize", 100);
    properties.put("MaxResultSize", 20);
    info.put("capabilities", "Geocode,ReverseGeocode,Suggest");
    return info;
  }

  private static ObjectNode field(String name, String type) {
    ObjectNode f = StubServer.JSON.createObjectNode();
    f.put("name", name);
    f.put("type", type);
    f.put("alias", name);
    f.put("required", false);
    f.put("length", 100);
    return f;
  }

  /** An extent parameter (searchExtent or bbox) in WGS84, or null. */
  private static Envelope extent(String text) throws Exception {
    Geometry g = Geo.param(text);
    return g == null ? null : Geo.project(g, Geo.paramWkid(text, 4326), 4326).getEnvelopeInternal();
  }

  private static int outSR(Req r) {
    return Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), 4326);
  }

  /**
   * The location and category parameters, which the ArcGIS geocoder uses to rank or filter
   * candidates, are ignored here. Only SingleLine or the address fields, magicKey, searchExtent,
   * maxLocations, outSR and outFields are read.
   */
  private Object candidates(Req r) throws Exception {
    String text = r.get("SingleLine");
    if (text == null) {
      text = r.get("Address", "") + " " + r.get("City", "") + " " + r.get("Region", "") + " " + r.get("Postal", "");
    }
    Place keyed = r.get("magicKey") == null ? null : byKey(r.get("magicKey"));
    List<Place> hits = keyed != null ? List.of(keyed) : match(text, extent(r.get("searchExtent")),
        r.number("maxLocations", 20));
    int outSR = outSR(r);
    List<String> query = words(text);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("spatialReference", Geo.sr(outSR));
    ArrayNode list = out.putArray("candidates");
    for (Place p : hits) {
      double score = keyed != null ? 100 : score(p, query);
      ObjectNode c = list.addObject();
      c.put("address", p.matchAddress());
      c.put("location", Geo.write(point(p, outSR)));
      c.put("score", score);
      c.put("attributes", attributes(p, score, r.get("outFields", "*"), outSR));
      c.put("extent", extentOf(p, outSR));
    }
    return out;
  }

  /** geocodeAddresses: the best candidate of each record, its ResultID the record's OBJECTID. */
  private Object geocodeAddresses(Req r) throws Exception {
    JsonNode records = r.json("addresses");
    if (records == null || records.path("records").size() > 100) {
      throw new Fail(400, "Invalid or missing addresses (at most 100 records).");
    }
    int outSR = outSR(r);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("spatialReference", Geo.sr(outSR));
    ArrayNode list = out.putArray("locations");
    for (JsonNode record : records.path("records")) {
      JsonNode a = record.path("attributes");
      String text = a.has("SingleLine") ? a.get("SingleLine").asText() : a.path("Address").asText() + " "
          + a.path("City").asText() + " " + a.path("Region").asText() + " " + a.path("Postal").asText();
      List<Place> hits = match(text, null, 1);
      ObjectNode location = list.addObject();
      ObjectNode attributes;
      if (hits.isEmpty()) {
        location.put("address", "");
        location.put("score", 0);
        attributes = location.putObject("attributes");
        // Only the U and M statuses are given. The T status that ArcGIS gives to tied matches
        // never occurs here, because match returns just the first of equal hits.
        attributes.put("Status", "U");
      } else {
        double score = score(hits.get(0), words(text));
        location.put("address", hits.get(0).matchAddress());
        location.put("location", Geo.write(point(hits.get(0), outSR)));
        location.put("score", score);
        attributes = attributes(hits.get(0), score, "*", outSR);
        attributes.put("Status", "M");
        location.put("attributes", attributes);
      }
      attributes.put("ResultID", a.path("OBJECTID").asInt());
    }
    return out;
  }

  private Object find(Req r) throws Exception {
    String text = r.get("text");
    Place keyed = r.get("magicKey") == null ? null : byKey(r.get("magicKey"));
    List<Place> hits = keyed != null ? List.of(keyed) : match(text, extent(r.get("bbox")), r.number("maxLocations", 6));
    int outSR = outSR(r);
    List<String> query = words(text == null ? "" : text);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("spatialReference", Geo.sr(outSR));
    ArrayNode list = out.putArray("locations");
    for (Place p : hits) {
      double score = keyed != null ? 100 : score(p, query);
      ObjectNode location = list.addObject();
      location.put("name", p.matchAddress());
      location.put("extent", extentOf(p, outSR));
      ObjectNode feature = location.putObject("feature");
      feature.put("geometry", Geo.write(point(p, outSR)));
      feature.put("attributes", attributes(p, score, r.get("outFields", "*"), outSR));
    }
    return out;
  }

  private Object suggest(Req r) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode list = out.putArray("suggestions");
    for (Place p : match(r.get("text"), null, r.number("maxSuggestions", 5))) {
      ObjectNode s = list.addObject();
      s.put("text", p.matchAddress());
      s.put("magicKey", p.id);
      // Always false in this stub, whereas the ArcGIS geocoder sets isCollection for category
      // suggestions.
      s.put("isCollection", false);
    }
    return out;
  }

  private Object reverse(Req r) throws Exception {
    String text = r.get("location");
    if (text == null) {
      throw new Fail(400, "Invalid or missing location.");
    }
    int inSR = Geo.paramWkid(text, 4326);
    Coordinate at = Geo.project(Geo.param(text), inSR, 4326).getCoordinate();
    double distance = Double.parseDouble(r.get("distance", "100"));
    Place best = null;
    double bestMeters = distance;
    for (Place p : gazetteer()) {
      double d = Geo.meters(at.x, at.y, p.lon, p.lat);
      if (!p.addrType.equals("StreetName") && d <= bestMeters) {
        best = p;
        bestMeters = d;
      }
    }
    if (best == null) {
      Geometry point = Geo.project(Geo.F.createPoint(at), 4326, Geo.MERCATOR);
      for (Router.Edge e : server.router.edges) {
        double d = e.mercator.distance(point) * Math.cos(Math.toRadians(at.y));
        if (d <= bestMeters) {
          bestMeters = d;
          best = gazetteer().stream().filter(p -> p.addrType.equals("StreetName") && p.address.equals(e.name))
              .findFirst().orElse(null);
        }
      }
    }
    if (best == null) {
      throw new Fail(400, "Unable to find address for the specified location.");
    }
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), inSR);
    ObjectNode out = StubServer.JSON.createObjectNode();
    ObjectNode address = out.putObject("address");
    address.put("Match_addr", best.matchAddress());
    address.put("Loc_name", best.name);
    address.put("Address", best.address);
    address.put("City", best.city);
    address.put("Region", best.region);
    address.put("Postal", best.postal);
    address.put("CountryCode", best.country);
    ObjectNode location = Geo.write(point(best, outSR));
    location.put("spatialReference", Geo.sr(outSR));
    out.put("location", location);
    return out;
  }

  private static Geometry point(Place p, int outSR) {
    return Geo.project(Geo.F.createPoint(new Coordinate(p.lon, p.lat)), 4326, outSR);
  }

  private static ObjectNode extentOf(Place p, int outSR) {
    double d = p.addrType.equals("StreetName") ? 0.004 : 0.001;
    Geometry box = Geo.F.toGeometry(new Envelope(p.lon - d, p.lon + d, p.lat - d, p.lat + d));
    ObjectNode e = Geo.envelope(Geo.project(box, 4326, outSR).getEnvelopeInternal(), outSR);
    e.remove("spatialReference");
    return e;
  }

  private static ObjectNode attributes(Place p, double score, String outFields, int outSR) {
    Coordinate c = point(p, outSR).getCoordinate();
    ObjectNode all = StubServer.JSON.createObjectNode();
    all.put("Loc_name", p.name);
    if (score == Math.rint(score)) {
      all.put("Score", (int) score);
    } else {
      all.put("Score", score);
    }
    all.put("Match_addr", p.matchAddress());
    all.put("Addr_type", p.addrType);
    all.put("Type", p.type);
    all.put("PlaceName", p.name);
    all.put("Place_addr", p.address + ", " + p.city);
    all.put("Address", p.address);
    all.put("City", p.city);
    all.put("Region", p.region);
    all.put("Postal", p.postal);
    all.put("Country", p.country);
    all.put("X", c.x);
    all.put("Y", c.y);
    ObjectNode e = extentOf(p, outSR);
    all.put("Xmin", e.get("xmin").asDouble());
    all.put("Xmax", e.get("xmax").asDouble());
    all.put("Ymin", e.get("ymin").asDouble());
    all.put("Ymax", e.get("ymax").asDouble());
    if (outFields.trim().equals("*")) {
      return all;
    }
    ObjectNode some = StubServer.JSON.createObjectNode();
    for (String name : outFields.split(",")) {
      for (String known : CANDIDATE_FIELDS) {
        if (known.equalsIgnoreCase(name.trim())) {
          some.put(known, all.get(known));
        }
      }
    }
    return some;
  }
}
