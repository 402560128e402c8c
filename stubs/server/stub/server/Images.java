/*
 * Stands in for the servers' image services (/arcgis/rest/services/<name>/ImageServer): service info
 * and exportImage. Each service of data/services.json "imageServices" is one band of 32-bit heights
 * over a WGS84 box: a base height and hills, each adding height * exp(-(d / radius)^2) at a ground
 * distance d (metres) from its centre. exportImage samples it at each pixel of the bounding box and
 * stretches the heights between the service's minimum and maximum to grey (PNG or JPEG); outside the
 * box the pixels are transparent.
 */
package stub.server;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Images {
  final StubServer server;
  final Map<String, JsonNode> services = new LinkedHashMap<String, JsonNode>();

  Images(StubServer server) {
    this.server = server;
    for (JsonNode s : StubServer.data("services.json").path("imageServices")) {
      services.put(s.path("name").asText().toLowerCase(Locale.US), s);
    }
    String svc = "/arcgis/rest/services/([^/]+)/ImageServer";
    server.route(svc, (r, m) -> info(service(m.group(1))));
    server.route(svc + "/exportImage", (r, m) -> exportImage(r, service(m.group(1))));
  }

  private JsonNode service(String name) {
    JsonNode s = services.get(name.toLowerCase(Locale.US));
    if (s == null) {
      throw new Fail(400, "Image service " + name + " not found.");
    }
    return s;
  }

  /** The height at a WGS84 point, or NaN outside the service's box. */
  static double height(JsonNode s, double lon, double lat) {
    JsonNode box = s.path("extent");
    if (lon < box.get(0).asDouble() || lat < box.get(1).asDouble() || lon > box.get(2).asDouble()
        || lat > box.get(3).asDouble()) {
      return Double.NaN;
    }
    double h = s.path("base").asDouble();
    for (JsonNode hill : s.path("hills")) {
      double d = Geo.meters(lon, lat, hill.path("center").get(0).asDouble(), hill.path("center").get(1).asDouble());
      h += hill.path("height").asDouble() * Math.exp(-Math.pow(d / hill.path("radius").asDouble(), 2));
    }
    return h;
  }

  private static double[] range(JsonNode s) {
    double max = s.path("base").asDouble();
    for (JsonNode hill : s.path("hills")) {
      max = Math.max(max, height(s, hill.path("center").get(0).asDouble(), hill.path("center").get(1).asDouble()));
    }
    return new double[] {s.path("base").asDouble(), max};
  }

  private static Envelope mercator(JsonNode s) {
    JsonNode box = s.path("extent");
    double[] min = Geo.toMercator(box.get(0).asDouble(), box.get(1).asDouble());
    double[] max = Geo.toMercator(box.get(2).asDouble(), box.get(3).asDouble());
    return new Envelope(min[0], max[0], min[1], max[1]);
  }

  private static Object info(JsonNode s) {
    ObjectNode info = StubServer.JSON.createObjectNode();
    info.put("currentVersion", 10.3);
    info.put("serviceDescription", s.path("description").asText());
    info.put("name", s.path("name").asText());
    info.put("description", s.path("description").asText());
    info.put("copyrightText", "Server stand-in data");
    info.put("extent", Geo.envelope(mercator(s), Geo.MERCATOR));
    info.put("initialExtent", Geo.envelope(mercator(s), Geo.MERCATOR));
    info.put("fullExtent", Geo.envelope(mercator(s), Geo.MERCATOR));
    info.put("pixelSizeX", s.path("pixelSize").asDouble());
    info.put("pixelSizeY", s.path("pixelSize").asDouble());
    info.put("bandCount", 1);
    info.put("pixelType", "F32");
    info.put("minPixelSize", 0);
    info.put("maxPixelSize", 0);
    info.put("serviceDataType", "esriImageServiceDataTypeElevation");
    double[] range = range(s);
    info.putArray("minValues").add(range[0]);
    info.putArray("maxValues").add(range[1]);
    // Mean and deviation are not computed from the pixels as a real service's statistics are: the
    // mean is the midpoint of the range and the deviation a quarter of it, so a range of 100 to
    // 300 gives 200 and 50.
    info.putArray("meanValues").add((range[0] + range[1]) / 2);
    info.putArray("stdvValues").add((range[1] - range[0]) / 4);
    info.putNull("objectIdField");
    info.putArray("fields");
    info.put("minScale", 0);
    info.put("maxScale", 0);
    info.put("defaultMosaicMethod", "Center");
    info.put("capabilities", "Image,Metadata");
    return info;
  }

  private static int wkid(String text, int dflt) {
    return Geo.wkid(StubServer.JSON.getNodeFactory().textNode(text == null ? "" : text), dflt);
  }

  private Object exportImage(Req r, JsonNode s) throws Exception {
    String bbox = r.get("bbox");
    if (bbox == null) {
      throw new Fail(400, "Invalid or missing bbox.");
    }
    String[] size = r.get("size", "400,400").split(",");
    int width = Math.min(4096, Integer.parseInt(size[0].trim()));
    int height = Math.min(4096, Integer.parseInt(size[1].trim()));
    int bboxSR = wkid(r.get("bboxSR"), Geo.paramWkid(bbox, Geo.MERCATOR));
    int imageSR = wkid(r.get("imageSR"), bboxSR);
    Envelope e = Geo.project(Geo.param(bbox), bboxSR, imageSR).getEnvelopeInternal();
    double[] range = range(s);
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        double mx = e.getMinX() + (x + 0.5) * e.getWidth() / width;
        double my = e.getMaxY() - (y + 0.5) * e.getHeight() / height;
        double[] c = Geo.mercator(imageSR) ? Geo.toGeographic(mx, my) : imageSR == 4326 ? new double[] {mx, my}
            : new double[] {Geo.project(Geo.F.createPoint(new Coordinate(mx, my)), imageSR, 4326).getCoordinate().x,
                Geo.project(Geo.F.createPoint(new Coordinate(mx, my)), imageSR, 4326).getCoordinate().y};
        double h = height(s, c[0], c[1]);
        if (!Double.isNaN(h)) {
          int grey = (int) Math.round(255 * (h - range[0]) / Math.max(1e-9, range[1] - range[0]));
          image.setRGB(x, y, 0xff000000 | grey * 0x010101);
        }
      }
    }
    // Any format that does not begin with "jp" gives PNG here, so formats a real image service
    // offers, such as tiff or lerc, come back as PNG.
    String kind = r.get("format", "png").toLowerCase(Locale.US).startsWith("jp") ? "jpg" : "png";
    return Maps.answer(server, r, image, kind, e, imageSR);
  }
}
