/*
 * Stands in for the servers' OGC services of the tiled basemaps:
 *   WMS 1.3.0 at /arcgis/services/<basemap>/MapServer/WMSServer: GetCapabilities (a root layer with
 *     the layers Roads and Places, in EPSG:3857, EPSG:4326 and CRS:84) and GetMap (the named layers
 *     drawn as the basemap draws them; 1.3.0's EPSG:4326 boxes are latitude first). Errors are
 *     ServiceExceptionReport documents.
 *   WMTS 1.0.0 at /arcgis/rest/services/<basemap>/MapServer/WMTS: the capabilities document
 *     (/1.0.0/WMTSCapabilities.xml, or SERVICE=WMTS&REQUEST=GetCapabilities) with one layer, named
 *     after the basemap, in the tile matrix set GoogleMapsCompatible (levels 0 to 19 of the Web
 *     Mercator tiling), and its tiles, as KVP GetTile or at the ResourceURL template
 *     /tile/1.0.0/<layer>/<style>/<set>/<level>/<row>/<col>.png.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.locationtech.jts.geom.Envelope;

import stub.server.StubServer.Raw;
import stub.server.StubServer.Req;

/**
 * Registers its handlers on the shared server in the constructor; each handler looks the basemap
 * up by its lower-cased name, answers problems as XML reports built by exception, and hands all
 * drawing to Maps, with capabilities extents taken from the router's extent.
 */
final class Ogc {
  static final String SET = "GoogleMapsCompatible";
  /** The width in metres of a pixel that OGC scale denominators assume. */
  static final double PIXEL = 0.00028;

  final StubServer server;

  Ogc(StubServer server) {
    this.server = server;
    server.route("/arcgis/services/([^/]+)/MapServer/WMSServer", (r, m) -> wms(r, m.group(1)));
    String wmts = "/arcgis/rest/services/([^/]+)/MapServer/WMTS";
    // The KVP STYLE and FORMAT parameters are never read, and the path form skips its style
    // segment, so every tile is one PNG in one style; WMTS 1.0.0 names both style and format as
    // GetTile parameters.
    server.route(wmts, (r, m) -> r.get("REQUEST", "").equalsIgnoreCase("GetTile")
        ? tile(m.group(1), r.get("LAYER"), r.get("TILEMATRIXSET"), r.get("TILEMATRIX"), r.get("TILEROW"), r.get("TILECOL"))
        : wmtsCapabilities(r, m.group(1)));
    server.route(wmts + "/1.0.0/WMTSCapabilities.xml", (r, m) -> wmtsCapabilities(r, m.group(1)));
    server.route(wmts + "/tile/1.0.0/([^/]+)/[^/]+/([^/]+)/(\\d+)/(\\d+)/(\\d+)(?:\\.\\w+)?",
        (r, m) -> tile(m.group(1), m.group(2), m.group(3), m.group(4), m.group(5), m.group(6)));
  }

  private static Raw xml(String text) {
    return new Raw(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + text).getBytes(StandardCharsets.UTF_8),
        "text/xml; charset=utf-8");
  }

  /** An OGC service exception, answered with status 200 as the servers do. */
  private static Raw exception(String code, String message) {
    return xml("<ServiceExceptionReport version=\"1.3.0\" xmlns=\"http://www.opengis.net/ogc\">"
        + "<ServiceException code=\"" + code + "\">" + message + "</ServiceException></ServiceExceptionReport>");
  }

  private static String box(String tag, String crs, double x0, double y0, double x1, double y1) {
    return String.format(Locale.US, "<%s CRS=\"%s\" minx=\"%.8f\" miny=\"%.8f\" maxx=\"%.8f\" maxy=\"%.8f\"/>", tag, crs,
        x0, y0, x1, y1);
  }

  private Object wms(Req r, String name) throws Exception {
    Maps.Basemap b = server.maps().basemaps.get(name.toLowerCase(Locale.US));
    if (b == null) {
      return exception("InvalidParameterValue", "Service " + name + " does not exist.");
    }
    String request = r.get("REQUEST", "");
    if (request.equalsIgnoreCase("GetCapabilities")) {
      Envelope m = server.router.extent();
      double[] sw = Geo.toGeographic(m.getMinX(), m.getMinY());
      double[] ne = Geo.toGeographic(m.getMaxX(), m.getMaxY());
      String url = r.url(r.path) + "?";
      String bounds = String.format(Locale.US, "<EX_GeographicBoundingBox><westBoundLongitude>%.8f</westBoundLongitude>"
          + "<eastBoundLongitude>%.8f</eastBoundLongitude><southBoundLatitude>%.8f</southBoundLatitude>"
          + "<northBoundLatitude>%.8f</northBoundLatitude></EX_GeographicBoundingBox>", sw[0], ne[0], sw[1], ne[1])
          + box("BoundingBox", "EPSG:3857", m.getMinX(), m.getMinY(), m.getMaxX(), m.getMaxY())
          + box("BoundingBox", "EPSG:4326", sw[1], sw[0], ne[1], ne[0]);
      StringBuilder layers = new StringBuilder();
      for (String layer : new String[] {"Roads", "Places"}) {
        layers.append("<Layer queryable=\"0\"><Name>").append(layer).append("</Name><Title>").append(layer)
            .append("</Title>").append(bounds).append("</Layer>");
      }
      return xml("<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\" "
          + "xmlns:xlink=\"http://www.w3.org/1999/xlink\"><Service><Name>WMS</Name><Title>" + b.title + "</Title>"
          + "<OnlineResource xlink:href=\"" + url + "\"/></Service><Capability><Request>"
          + "<GetCapabilities><Format>text/xml</Format><DCPType><HTTP><Get><OnlineResource xlink:href=\"" + url
          + "\"/></Get></HTTP></DCPType></GetCapabilities><GetMap><Format>image/png</Format><Format>image/jpeg</Format>"
          + "<DCPType><HTTP><Get><OnlineResource xlink:href=\"" + url + "\"/></Get></HTTP></DCPType></GetMap>"
          + "</Request><Exception><Format>XML</Format></Exception><Layer><Title>" + b.title + "</Title>"
          + "<CRS>EPSG:3857</CRS><CRS>EPSG:4326</CRS><CRS>CRS:84</CRS>" + bounds + layers
          + "</Layer></Capability></WMS_Capabilities>");
    }
    if (!request.equalsIgnoreCase("GetMap")) {
      return exception("OperationNotSupported", "Request " + request + " is not supported.");
    }
    // STYLES is never read, although WMS 1.3.0 makes it a required GetMap parameter, so a request
    // without it still draws.
    List<String> names = Arrays.asList(r.get("LAYERS", "").split(","));
    for (String layer : names) {
      if (!layer.equals("Roads") && !layer.equals("Places")) {
        return exception("LayerNotDefined", "Layer " + layer + " is not defined.");
      }
    }
    String crs = r.get("CRS", r.get("SRS", "EPSG:3857")).toUpperCase(Locale.US);
    int wkid = crs.equals("CRS:84") ? 4326 : Integer.parseInt(crs.substring(crs.indexOf(':') + 1));
    if (wkid != 4326 && !Geo.mercator(wkid)) {
      return exception("InvalidCRS", "CRS " + crs + " is not supported.");
    }
    double[] n = Arrays.stream(r.get("BBOX", "").split(",")).mapToDouble(Double::parseDouble).toArray();
    boolean latFirst = crs.equals("EPSG:4326") && r.get("VERSION", "1.3.0").equals("1.3.0");
    Envelope extent = latFirst ? new Envelope(n[1], n[3], n[0], n[2]) : new Envelope(n[0], n[2], n[1], n[3]);
    String kind = r.get("FORMAT", "image/png").contains("jp") ? "jpg" : "png";
    return new Raw(Maps.png(server.maps().drawBasemap(b, extent, wkid, r.number("WIDTH", 256), r.number("HEIGHT", 256),
        r.flag("TRANSPARENT", false) && kind.equals("png"), names.contains("Roads"), names.contains("Places")), kind),
        kind.equals("jpg") ? "image/jpeg" : "image/png");
  }

  private Object wmtsCapabilities(Req r, String name) {
    Maps.Basemap b = server.maps().basemaps.get(name.toLowerCase(Locale.US));
    if (b == null) {
      return exception("InvalidParameterValue", "Service " + name + " does not exist.");
    }
    String base = r.url("/arcgis/rest/services/" + b.name + "/MapServer/WMTS");
    StringBuilder matrices = new StringBuilder();
    for (int level = 0; level < Maps.LEVELS; level++) {
      matrices.append(String.format(Locale.US, "<TileMatrix><ows:Identifier>%d</ows:Identifier>"
          + "<ScaleDenominator>%.10f</ScaleDenominator><TopLeftCorner>%.6f %.6f</TopLeftCorner>"
          + "<TileWidth>%d</TileWidth><TileHeight>%d</TileHeight><MatrixWidth>%d</MatrixWidth>"
          + "<MatrixHeight>%d</MatrixHeight></TileMatrix>", level, Maps.RESOLUTION0 / (1L << level) / PIXEL,
          -Maps.ORIGIN, Maps.ORIGIN, Maps.TILE, Maps.TILE, 1L << level, 1L << level));
    }
    Envelope m = server.router.extent();
    double[] sw = Geo.toGeographic(m.getMinX(), m.getMinY());
    double[] ne = Geo.toGeographic(m.getMaxX(), m.getMaxY());
    return xml("<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\" xmlns:ows=\"http://www.opengis.net/ows/1.1\" "
        + "xmlns:xlink=\"http://www.w3.org/1999/xlink\" version=\"1.0.0\"><ows:ServiceIdentification><ows:Title>"
        + b.title + "</ows:Title><ows:ServiceType>OGC WMTS</ows:ServiceType><ows:ServiceTypeVersion>1.0.0"
        + "</ows:ServiceTypeVersion></ows:ServiceIdentification><ows:OperationsMetadata>"
        + "<ows:Operation name=\"GetTile\"><ows:DCP><ows:HTTP><ows:Get xlink:href=\"" + base + "?\"><ows:Constraint "
        + "name=\"GetEncoding\"><ows:AllowedValues><ows:Value>KVP</ows:Value></ows:AllowedValues></ows:Constraint>"
        + "</ows:Get></ows:HTTP></ows:DCP></ows:Operation></ows:OperationsMetadata><Contents><Layer><ows:Title>"
        + b.title + "</ows:Title><ows:Identifier>" + b.name + "</ows:Identifier>"
        + String.format(Locale.US, "<ows:WGS84BoundingBox crs=\"urn:ogc:def:crs:OGC:2:84\"><ows:LowerCorner>%.8f %.8f"
            + "</ows:LowerCorner><ows:UpperCorner>%.8f %.8f</ows:UpperCorner></ows:WGS84BoundingBox>", sw[0], sw[1],
            ne[0], ne[1])
        + "<Style isDefault=\"true\"><ows:Identifier>default</ows:Identifier></Style><Format>image/png</Format>"
        + "<TileMatrixSetLink><TileMatrixSet>" + SET + "</TileMatrixSet></TileMatrixSetLink>"
        + "<ResourceURL format=\"image/png\" resourceType=\"tile\" template=\"" + base + "/tile/1.0.0/" + b.name
        + "/{Style}/{TileMatrixSet}/{TileMatrix}/{TileRow}/{TileCol}.png\"/></Layer><TileMatrixSet><ows:Identifier>"
        + SET + "</ows:Identifier><ows:SupportedCRS>urn:ogc:def:crs:EPSG::3857</ows:SupportedCRS>" + matrices
        + "</TileMatrixSet></Contents></Capabilities>");
  }

  private Object tile(String name, String layer, String set, String matrix, String row, String col) throws Exception {
    Maps.Basemap b = server.maps().basemaps.get(name.toLowerCase(Locale.US));
    if (b == null || !b.name.equals(layer) || !SET.equals(set)) {
      // WMTS errors here reuse the WMS ServiceExceptionReport, while WMTS 1.0.0 answers errors
      // with an OWS ExceptionReport.
      return exception("InvalidParameterValue", "Layer " + layer + " or tile matrix set " + set + " is not served.");
    }
    int level = Integer.parseInt(matrix);
    int r = Integer.parseInt(row);
    int c = Integer.parseInt(col);
    if (level < 0 || level >= Maps.LEVELS || r < 0 || c < 0 || r >= (1L << level) || c >= (1L << level)) {
      return exception("TileOutOfRange", "Tile " + level + "/" + r + "/" + c + " is out of range.");
    }
    return new Raw(Maps.png(server.maps().drawBasemap(b, Maps.tileExtent(level, r, c), Geo.MERCATOR, Maps.TILE,
        Maps.TILE, false, true, true), "png"), "image/png");
  }
}
