/*
 * Stands in for the servers' KML conversion service (/sharing/kml, the host -Dutility.arcgis.com
 * names): it fetches the KML or KMZ file at the url parameter, reads its placemarks (name,
 * description and a Point, LineString or Polygon's outer ring, at any depth of folders) and answers
 * a feature collection with one layer per geometry type (attributes id, name, description; geometry
 * in outSR, WGS84 or Web Mercator), the look-at extent of all of them and the KML version. Ground
 * overlays, network links and styles are not converted.
 */
package stub.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Kml {
  Kml(StubServer server) {
    server.route("/sharing(?:/rest)?/kml", (r, m) -> convert(r));
  }

  private static String text(Element e, String tag) {
    NodeList list = e.getElementsByTagName(tag);
    return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
  }

  private static Coordinate[] coordinates(String text) {
    String[] tuples = text.trim().split("\\s+");
    Coordinate[] c = new Coordinate[tuples.length];
    for (int i = 0; i < tuples.length; i++) {
      String[] n = tuples[i].split(",");
      // KML coordinate tuples are longitude,latitude with an optional altitude, but only the first
      // two numbers are read here, so any heights in the file are dropped from the features.
      c[i] = new Coordinate(Double.parseDouble(n[0]), Double.parseDouble(n[1]));
    }
    return c;
  }

  private static byte[] kml(byte[] file) throws Exception {
    if (file.length < 2 || file[0] != 'P' || file[1] != 'K') {
      return file;
    }
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
      for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
        if (e.getName().toLowerCase(java.util.Locale.US).endsWith(".kml")) {
          return StubServer.readAll(zip);
        }
      }
    }
    throw new Fail(400, "The KMZ file holds no KML document.");
  }

  private Object convert(Req r) throws Exception {
    String url = r.get("url", "");
    if (url.isEmpty()) {
      throw new Fail(400, "Invalid or missing url.");
    }
    byte[] file;
    try (InputStream in = new URL(url).openStream()) {
      file = kml(StubServer.readAll(in));
    } catch (java.io.IOException e) {
      throw new Fail(400, "Unable to load the KML file at " + url + ".");
    }
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document doc;
    try {
      doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(file));
    } catch (org.xml.sax.SAXException e) {
      throw new Fail(400, "The file at " + url + " is not KML.");
    }
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("outSR", "")), 4326);
    String[][] kinds = {{"Point", "esriGeometryPoint"}, {"LineString", "esriGeometryPolyline"},
        {"Polygon", "esriGeometryPolygon"}};
    Map<String, ArrayNode> layers = new LinkedHashMap<String, ArrayNode>();
    Envelope extent = new Envelope();
    NodeList placemarks = doc.getElementsByTagNameNS("*", "Placemark");
    for (int i = 0; i < placemarks.getLength(); i++) {
      Element p = (Element) placemarks.item(i);
      for (String[] kind : kinds) {
        NodeList shapes = p.getElementsByTagNameNS("*", kind[0]);
        if (shapes.getLength() == 0) {
          continue;
        }
        // Only the first shape of each kind inside a placemark is read, so a MultiGeometry holding
        // two polygons gives a single polygon feature, while a placemark holding a point and a
        // polygon gives one feature in each layer, both with the same id.
        Coordinate[] c = coordinates(text((Element) shapes.item(0), "coordinates"));
        Geometry g = kind[0].equals("Point") ? Geo.F.createPoint(c[0]) : kind[0].equals("LineString")
            ? Geo.F.createLineString(c) : Geo.F.createPolygon(c);
        extent.expandToInclude(g.getEnvelopeInternal());
        ObjectNode feature = layers.computeIfAbsent(kind[1], k -> StubServer.JSON.createArrayNode()).addObject();
        ObjectNode attributes = feature.putObject("attributes");
        attributes.put("id", i + 1);
        attributes.put("name", text(p, "name"));
        attributes.put("description", text(p, "description"));
        ObjectNode geometry = Geo.write(Geo.project(g, 4326, outSR));
        geometry.put("spatialReference", Geo.sr(outSR));
        feature.put("geometry", geometry);
      }
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode collection = out.putObject("featureCollection").putArray("layers");
    List<String> types = new ArrayList<String>(layers.keySet());
    for (String type : types) {
      ObjectNode layer = collection.addObject();
      ObjectNode definition = layer.putObject("layerDefinition");
      definition.put("geometryType", type);
      definition.put("objectIdField", "id");
      definition.put("type", "Feature Layer");
      ArrayNode fields = definition.putArray("fields");
      for (String name : new String[] {"id", "name", "description"}) {
        ObjectNode field = fields.addObject();
        field.put("name", name);
        field.put("type", name.equals("id") ? "esriFieldTypeOID" : "esriFieldTypeString");
      }
      ObjectNode set = layer.putObject("featureSet");
      set.put("geometryType", type);
      set.put("features", layers.get(type));
      ObjectNode popup = layer.putObject("popupInfo");
      popup.put("title", "{name}");
      popup.put("description", "{description}");
    }
    out.putArray("folders");
    out.putArray("groundOverlays");
    out.putArray("networkLinks");
    if (!extent.isNull()) {
      ObjectNode lookAt = Geo.envelope(Geo.project(Geo.F.toGeometry(extent), 4326, outSR).getEnvelopeInternal(), outSR);
      out.put("lookAtExtent", lookAt);
    }
    out.put("kmlVersion", "2.2");
    return out;
  }
}
