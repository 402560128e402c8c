/*
 * Stands in for the public tile servers that the layers name by host (-Ddev.virtualearth.net=...,
 * -Da.tile.openstreetmap.org=... and b., c. point them here):
 *   Bing Maps: the imagery metadata (/REST/V1/Imagery/Metadata/<style>?key=..&mv=..; any key that is
 *     not blank is taken, as the stand-in keeps no account list) whose imageUrl template points at
 *     /bing/<subdomain>/<style>/<quadkey>.png here, those tiles (the quadkey read back into level,
 *     column and row; Road draws the street basemap, Aerial and AerialWithLabels the imagery one) and
 *     the brand logo.
 *   OpenStreetMap: tiles at /<level>/<col>/<row>.png, drawn as the street basemap.
 */
package stub.server;

import java.util.Locale;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Raw;
import stub.server.StubServer.Req;

final class PublicTiles {
  final StubServer server;

  PublicTiles(StubServer server) {
    this.server = server;
    server.route("/REST/V1/Imagery/Metadata/(\\w+)", (r, m) -> metadata(r, m.group(1)));
    server.route("/bing/(t\\d)/(\\w+)/([0-3]+)\\.png", (r, m) -> bingTile(m.group(2), m.group(3)));
    server.route("/bing/logo\\.png", (r, m) -> new Raw(Maps.swatch("bing", 64, 16), "image/png"));
    server.route("/(\\d+)/(\\d+)/(\\d+)\\.png", (r, m) -> tile(basemap("Road"), Integer.parseInt(m.group(1)),
        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2))));
  }

  private Maps.Basemap basemap(String style) {
    return server.maps().basemaps.get(style.equals("Road") ? "world_street_map" : "world_imagery");
  }

  private Object metadata(Req r, String style) throws Exception {
    ObjectNode out = StubServer.JSON.createObjectNode();
    if (r.get("key", "").trim().isEmpty()) {
      out.put("authenticationResultCode", "InvalidCredentials");
      out.put("statusCode", 401);
      out.put("statusDescription", "Unauthorized");
      out.putArray("errorDetails").add("Access was denied. You may have entered your credentials incorrectly.");
      out.putArray("resourceSets");
      return new Raw(StubServer.JSON.writeValueAsBytes(out), "application/json", 401);
    }
    if (!style.matches("Road|Aerial|AerialWithLabels")) {
      throw new Fail(400, "Imagery set " + style + " is not supported.");
    }
    out.put("authenticationResultCode", "ValidCredentials");
    out.put("brandLogoUri", r.url("/bing/logo.png"));
    out.put("copyright", "Server stand-in data");
    ObjectNode set = out.putArray("resourceSets").addObject();
    set.put("estimatedTotal", 1);
    ObjectNode resource = set.putArray("resources").addObject();
    resource.put("imageHeight", Maps.TILE);
    resource.put("imageWidth", Maps.TILE);
    resource.put("imageUrl", r.url("/bing/{subdomain}/" + style + "/{quadkey}.png?mkt={culture}&mv="
        + r.get("mv", "")));
    ArrayNode subdomains = resource.putArray("imageUrlSubdomains");
    for (int i = 0; i < 4; i++) {
      subdomains.add("t" + i);
    }
    resource.put("zoomMin", 1);
    resource.put("zoomMax", Maps.LEVELS - 1);
    out.put("statusCode", 200);
    out.put("statusDescription", "OK");
    out.put("traceId", java.util.UUID.randomUUID().toString());
    return out;
  }

  /** A quadkey's digits, one per level from the top: the column's bit adds 1, the row's adds 2. */
  private Object bingTile(String style, String quadkey) throws Exception {
    int col = 0;
    int row = 0;
    for (char digit : quadkey.toCharArray()) {
      col = col * 2 + ((digit - '0') & 1);
      row = row * 2 + ((digit - '0') >> 1);
    }
    return tile(basemap(style), quadkey.length(), row, col);
  }

  private Object tile(Maps.Basemap b, int level, int row, int col) throws Exception {
    if (level >= Maps.LEVELS || row >= (1L << level) || col >= (1L << level)) {
      throw new Fail(404, "Tile not found.");
    }
    return new Raw(Maps.png(server.maps().drawBasemap(b, Maps.tileExtent(level, row, col), Geo.MERCATOR, Maps.TILE,
        Maps.TILE, false, true, true), "png"), "image/png");
  }
}
