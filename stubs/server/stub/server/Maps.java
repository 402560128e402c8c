/*
 * Stands in for the servers' map services (/arcgis/rest/services/<name>/MapServer): the tiled
 * basemaps of data/services.json, drawn from the stand-in's own road graph and gazetteer, and the
 * feature services' layers as dynamic map services. It answers service info, export (map images),
 * tile/<level>/<row>/<col>, and exportTiles / estimateExportTilesSize as geoprocessing jobs
 * (submitJob, jobs/<id>, jobs/<id>/results/out_service_url).
 *
 * Tiles use the Web Mercator scheme (origin -20037508.342787, 20037508.342787; 256 x 256 pixels;
 * level 0 resolution 156543.03392800014 m, halved per level).
 *
 * Tile package (.tpk) that exportTiles writes (and that the engine stand-in reads): a zip file with
 *   conf.json             {"format":"stub-tpk-1", "name":<service>, "spatialReference":{"wkid":102100},
 *                          "tileInfo":{"rows":256, "cols":256, "dpi":96, "format":"PNG",
 *                                      "origin":{"x":..,"y":..}, "lods":[{"level","resolution","scale"}..]},
 *                          "fullExtent":{xmin,ymin,xmax,ymax,spatialReference}, "levels":[exported levels],
 *                          "tileCount":n}
 *   tiles/<level>/<row>/<col>.png   one PNG per exported tile that meets the area of interest.
 * The job's result (out_service_url) is the URL of an output folder holding that one .tpk file; the
 * folder answers f=json with {"name","url","files":[{"name","url","size"}],"folders":[]}.
 * estimateExportTilesSize's result value is the JSON text {"totalSize":bytes,"totalTilesToExport":n}.
 */
package stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import stub.server.Services.Feature;
import stub.server.Services.FeatureService;
import stub.server.Services.Layer;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Job;
import stub.server.StubServer.Raw;
import stub.server.StubServer.Req;

final class Maps {
  static final double ORIGIN = 20037508.342787;
  static final double RESOLUTION0 = 156543.03392800014;
  static final double SCALE0 = 591657527.591555;
  static final int LEVELS = 20;
  static final int TILE = 256;
  static final int MAX_EXPORT_TILES = 100000;

  /** A tiled basemap: its colours; what it draws comes from the road graph and the gazetteer. */
  static final class Basemap {
    String name;
    String title;
    Color background;
    Color roads;
    Color places;
  }

  final StubServer server;
  final Map<String, Basemap> basemaps = new LinkedHashMap<String, Basemap>();

  Maps(StubServer server) {
    this.server = server;
    for (JsonNode b : StubServer.data("services.json").path("basemaps")) {
      Basemap map = new Basemap();
      map.name = b.path("name").asText();
      map.title = b.path("title").asText();
      map.background = Color.decode(b.path("background").asText());
      map.roads = Color.decode(b.path("roads").asText());
      map.places = Color.decode(b.path("places").asText());
      basemaps.put(map.name.toLowerCase(Locale.US), map);
    }
    String svc = "/arcgis/rest/services/([^/]+)/MapServer";
    server.route(svc, (r, m) -> info(r, m.group(1)));
    server.route(svc + "/export", (r, m) -> export(r, m.group(1)));
    server.route(svc + "/tile/(\\d+)/(\\d+)/(\\d+)", (r, m) -> tile(r, m.group(1), Integer.parseInt(m.group(2)),
        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))));
    server.route(svc + "/(exportTiles|estimateExportTilesSize)/submitJob",
        (r, m) -> submit(r, basemap(m.group(1)), m.group(2).equalsIgnoreCase("estimateExportTilesSize")));
    server.route(svc + "/(exportTiles|estimateExportTilesSize)/jobs/(\\w+)", (r, m) -> status(server.job(m.group(3))));
    server.route(svc + "/(exportTiles|estimateExportTilesSize)/jobs/(\\w+)/results/(\\w+)",
        (r, m) -> result(server.job(m.group(3)), m.group(4)));
  }

  private Basemap basemap(String name) {
    Basemap b = basemaps.get(name.toLowerCase(Locale.US));
    if (b == null) {
      throw new Fail(400, "Map service " + name + " not found or not tiled.");
    }
    return b;
  }

  private FeatureService dynamic(Req r, String name) {
    FeatureService fs = server.services.featureServices.get(name.toLowerCase(Locale.US));
    if (fs == null) {
      throw new Fail(400, "Map service " + name + " not found.");
    }
    if (fs.secured && r.user() == null) {
      throw new Fail(499, "Token Required");
    }
    return fs;
  }

  private Object info(Req r, String name) {
    Basemap b = basemaps.get(name.toLowerCase(Locale.US));
    if (b == null) {
      return server.services.serviceInfo(r, dynamic(r, name), false);
    }
    ObjectNode info = StubServer.JSON.createObjectNode();
    // The service reports a fixed currentVersion of 10.3, whereas a real map server reports the
    // version it actually runs.
    info.put("currentVersion", 10.3);
    info.put("serviceDescription", b.title + " basemap of the server stand-in");
    info.put("mapName", b.title);
    info.put("description", b.title);
    info.put("copyrightText", "Server stand-in data");
    info.put("supportsDynamicLayers", false);
    ArrayNode layers = info.putArray("layers");
    String[] names = {"Roads", "Places"};
    for (int i = 0; i < names.length; i++) {
      ObjectNode l = layers.addObject();
      l.put("id", i);
      l.put("name", names[i]);
      l.put("parentLayerId", -1);
      l.put("defaultVisibility", true);
      l.putNull("subLayerIds");
      l.put("minScale", 0);
      l.put("maxScale", 0);
    }
    info.putArray("tables");
    info.put("spatialReference", Geo.sr(Geo.MERCATOR));
    info.put("singleFusedMapCache", true);
    ObjectNode tileInfo = info.putObject("tileInfo");
    tileInfo.put("rows", TILE);
    tileInfo.put("cols", TILE);
    tileInfo.put("dpi", 96);
    tileInfo.put("format", "PNG32");
    tileInfo.put("compressionQuality", 0);
    ObjectNode origin = tileInfo.putObject("origin");
    origin.put("x", -ORIGIN);
    origin.put("y", ORIGIN);
    tileInfo.put("spatialReference", Geo.sr(Geo.MERCATOR));
    lods(tileInfo.putArray("lods"), 0, LEVELS - 1);
    Envelope extent = worldExtent();
    info.put("initialExtent", Geo.envelope(server.router.extent(), Geo.MERCATOR));
    info.put("fullExtent", Geo.envelope(extent, Geo.MERCATOR));
    info.put("minScale", SCALE0);
    info.put("maxScale", SCALE0 / (1 << (LEVELS - 1)));
    info.put("units", "esriMeters");
    info.put("supportedImageFormatTypes", "PNG32,PNG24,PNG,JPG");
    info.put("capabilities", "Map,TilesOnly,Tilemap");
    info.put("exportTilesAllowed", true);
    info.put("maxExportTilesCount", MAX_EXPORT_TILES);
    info.put("maxImageHeight", 4096);
    info.put("maxImageWidth", 4096);
    return info;
  }

  private static Envelope worldExtent() {
    return new Envelope(-ORIGIN, ORIGIN, -ORIGIN, ORIGIN);
  }

  private static void lods(ArrayNode lods, int from, int to) {
    for (int level = from; level <= to; level++) {
      ObjectNode lod = lods.addObject();
      lod.put("level", level);
      lod.put("resolution", RESOLUTION0 / (1L << level));
      lod.put("scale", SCALE0 / (1L << level));
    }
  }

  static Envelope tileExtent(int level, int row, int col) {
    double size = TILE * RESOLUTION0 / (1L << level);
    return new Envelope(-ORIGIN + col * size, -ORIGIN + (col + 1) * size, ORIGIN - (row + 1) * size, ORIGIN - row * size);
  }

  private Object tile(Req r, String name, int level, int row, int col) throws IOException {
    Basemap b = basemap(name);
    if (level >= LEVELS || row < 0 || col < 0 || row >= (1L << level) || col >= (1L << level)) {
      throw new Fail(404, "Tile not found.");
    }
    return new Raw(png(drawBasemap(b, tileExtent(level, row, col), Geo.MERCATOR, TILE, TILE, false), "png"),
        "image/png");
  }

  /** The export operation: a map image of a bounding box, as bytes (f=image) or as a link (f=json). */
  private Object export(Req r, String name) throws IOException {
    String[] size = r.get("size", "400,400").split(",");
    int width = Math.min(4096, Integer.parseInt(size[0].trim()));
    int height = Math.min(4096, Integer.parseInt(size[1].trim()));
    String bbox = r.get("bbox");
    if (bbox == null) {
      throw new Fail(400, "Invalid or missing bbox.");
    }
    int bboxSR = wkidParam(r.get("bboxSR"), Geo.paramWkid(bbox, Geo.MERCATOR));
    int imageSR = wkidParam(r.get("imageSR"), bboxSR);
    Envelope extent = Geo.project(Geo.param(bbox), bboxSR, imageSR).getEnvelopeInternal();
    boolean transparent = r.flag("transparent", false);
    String format = r.get("format", "png").toLowerCase(Locale.US);
    // Any format not starting with "jp" is encoded as PNG, so gif, bmp, pdf or svg requests still
    // get PNG bytes, unlike the real export operation, which renders in each format it supports.
    String kind = format.startsWith("jp") ? "jpg" : "png";
    Basemap b = basemaps.get(name.toLowerCase(Locale.US));
    BufferedImage image = b != null ? drawBasemap(b, extent, imageSR, width, height, transparent && kind.equals("png"))
        : drawLayers(r, dynamic(r, name), extent, imageSR, width, height, transparent && kind.equals("png"));
    return answer(server, r, image, kind, extent, imageSR);
  }

  /** An exported image: its bytes (f=image), or a link to it in the output folder (f=json). */
  static Object answer(StubServer server, Req r, BufferedImage image, String kind, Envelope extent, int wkid)
      throws IOException {
    byte[] bytes = png(image, kind);
    if (!r.get("f", "json").equalsIgnoreCase("json")) {
      return new Raw(bytes, kind.equals("jpg") ? "image/jpeg" : "image/png");
    }
    String file = "images/" + java.util.UUID.randomUUID() + "." + kind;
    java.nio.file.Files.write(server.outputFile(file).toPath(), bytes);
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("href", StubServer.outputUrl(r, file));
    out.put("width", image.getWidth());
    out.put("height", image.getHeight());
    out.put("extent", Geo.envelope(extent, wkid));
    // The scale always assumes 96 dpi because export never reads a dpi parameter, while the real
    // export operation takes dpi into account.
    out.put("scale", extent.getWidth() / image.getWidth() * 96 / 0.0254);
    return out;
  }

  private static int wkidParam(String text, int dflt) {
    try {
      return Geo.wkid(StubServer.JSON.getNodeFactory().textNode(text == null ? "" : text), dflt);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  private BufferedImage drawBasemap(Basemap b, Envelope extent, int wkid, int width, int height, boolean transparent) {
    return drawBasemap(b, extent, wkid, width, height, transparent, true, true);
  }

  /** The basemap's picture of an extent, with its roads, its places or both. */
  BufferedImage drawBasemap(Basemap b, Envelope extent, int wkid, int width, int height, boolean transparent,
      boolean roads, boolean places) {
    Canvas c = new Canvas(extent, wkid, width, height, transparent ? null : b.background);
    float w = (float) Math.max(1.5, Math.min(8, 12 / Math.max(1, extent.getWidth() / width)));
    for (Geometry road : roads ? server.router.roads() : new ArrayList<Geometry>()) {
      c.draw(Geo.project(road, Geo.MERCATOR, wkid), null, b.roads, w);
    }
    for (Geometry place : places ? server.geocoder.points() : new ArrayList<Geometry>()) {
      c.draw(Geo.project(place, Geo.MERCATOR, wkid), b.places, null, 0);
    }
    return c.image;
  }

  /** Draws a feature service's layers, as the layers and layerDefs parameters choose. */
  private BufferedImage drawLayers(Req r, FeatureService fs, Envelope extent, int wkid, int width, int height,
      boolean transparent) throws IOException {
    Map<Integer, String> defs = new HashMap<Integer, String>();
    String layerDefs = r.get("layerDefs");
    if (layerDefs != null && layerDefs.trim().startsWith("{")) {
      JsonNode json = r.json("layerDefs");
      for (java.util.Iterator<String> it = json.getFieldNames(); it.hasNext();) {
        String id = it.next();
        defs.put(Integer.valueOf(id), json.get(id).asText());
      }
    } else if (layerDefs != null) {
      for (String def : layerDefs.split(";")) {
        int colon = def.indexOf(':');
        if (colon > 0) {
          defs.put(Integer.valueOf(def.substring(0, colon).trim()), def.substring(colon + 1));
        }
      }
    }
    String layers = r.get("layers", "");
    String mode = layers.contains(":") ? layers.substring(0, layers.indexOf(':')).toLowerCase(Locale.US) : "";
    List<Integer> listed = new ArrayList<Integer>();
    for (String id : layers.substring(layers.indexOf(':') + 1).split(",")) {
      if (!id.trim().isEmpty()) {
        listed.add(Integer.valueOf(id.trim()));
      }
    }
    Canvas c = new Canvas(extent, wkid, width, height, transparent ? null : Color.WHITE);
    synchronized (fs) {
      for (Layer l : fs.layers) {
        boolean shown = mode.equals("show") || mode.equals("include") ? listed.contains(l.id)
            : !(mode.equals("hide") || mode.equals("exclude")) || !listed.contains(l.id);
        if (l.table() || !shown) {
          continue;
        }
        Where.Expr where = Where.parse(defs.get(l.id));
        Color color = color(l);
        for (Feature f : l.features.values()) {
          if (f.geometry != null && Where.test(where, name -> l.value(f, name))) {
            Geometry g = Geo.project(f.geometry, Services.SR, wkid);
            c.draw(g, g.getDimension() == 1 ? null : color, g.getDimension() == 0 ? null : color.darker(), 2);
          }
        }
      }
    }
    return c.image;
  }

  private static Color color(Layer l) {
    JsonNode rgba = l.info.path("drawingInfo").path("renderer").path("symbol").path("color");
    if (rgba.size() >= 3) {
      return new Color(rgba.get(0).asInt(), rgba.get(1).asInt(), rgba.get(2).asInt(),
          rgba.size() > 3 ? rgba.get(3).asInt() : 255);
    }
    return new Color(Color.HSBtoRGB((l.id * 0.29f) % 1f, 0.7f, 0.8f));
  }

  /** A picture of a map extent. */
  static final class Canvas {
    final BufferedImage image;
    final Graphics2D g;
    final Envelope extent;
    final int wkid;

    Canvas(Envelope extent, int wkid, int width, int height, Color background) {
      this.extent = extent;
      this.wkid = wkid;
      image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      g = image.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      if (background != null) {
        g.setColor(background);
        g.fillRect(0, 0, width, height);
      }
    }

    double x(double mapX) {
      return (mapX - extent.getMinX()) / extent.getWidth() * image.getWidth();
    }

    double y(double mapY) {
      return (extent.getMaxY() - mapY) / extent.getHeight() * image.getHeight();
    }

    /** Draws a geometry given in Web Mercator or in the canvas's own spatial reference. */
    void draw(Geometry geometry, Color fill, Color line, float width) {
      if (geometry == null || geometry.isEmpty()) {
        return;
      }
      for (int i = 0; i < geometry.getNumGeometries(); i++) {
        Geometry part = geometry.getGeometryN(i);
        if (part instanceof Point) {
          g.setColor(fill);
          g.fill(new Ellipse2D.Double(x(part.getCoordinate().x) - 4, y(part.getCoordinate().y) - 4, 8, 8));
          continue;
        }
        Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        if (part instanceof Polygon) {
          Polygon p = (Polygon) part;
          add(path, p.getExteriorRing().getCoordinates());
          for (int h = 0; h < p.getNumInteriorRing(); h++) {
            add(path, p.getInteriorRingN(h).getCoordinates());
          }
        } else {
          add(path, part.getCoordinates());
        }
        if (fill != null) {
          g.setColor(fill);
          g.fill(path);
        }
        if (line != null) {
          g.setColor(line);
          g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
          g.draw(path);
        }
      }
    }

    private void add(Path2D path, Coordinate[] c) {
      for (int i = 0; i < c.length; i++) {
        if (i == 0) {
          path.moveTo(x(c[i].x), y(c[i].y));
        } else {
          path.lineTo(x(c[i].x), y(c[i].y));
        }
      }
    }
  }

  static byte[] png(BufferedImage image, String kind) throws IOException {
    BufferedImage out = image;
    if (kind.equals("jpg")) {
      out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = out.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
      g.drawImage(image, 0, 0, null);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(out, kind, bytes);
    return bytes.toByteArray();
  }

  /** A plain one-colour picture for thumbnails, its colour taken from the seed. */
  static byte[] swatch(String seed, int width, int height) throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(Color.HSBtoRGB((seed.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f)));
    g.fillRect(0, 0, width, height);
    return png(image, "png");
  }

  /** Tiles of the given levels that meet an area (Web Mercator): level, row, col. */
  static List<int[]> tiles(Geometry area, List<Integer> levels) {
    List<int[]> tiles = new ArrayList<int[]>();
    Envelope e = area.getEnvelopeInternal();
    for (int level : levels) {
      double size = TILE * RESOLUTION0 / (1L << level);
      int maxIndex = (int) Math.min(Integer.MAX_VALUE, (1L << level) - 1);
      int col0 = (int) Math.max(0, Math.floor((e.getMinX() + ORIGIN) / size));
      int col1 = (int) Math.min(maxIndex, Math.floor((e.getMaxX() + ORIGIN) / size));
      int row0 = (int) Math.max(0, Math.floor((ORIGIN - e.getMaxY()) / size));
      int row1 = (int) Math.min(maxIndex, Math.floor((ORIGIN - e.getMinY()) / size));
      if ((long) (col1 - col0 + 1) * (row1 - row0 + 1) > MAX_EXPORT_TILES) {
        throw new Fail(400, "Requested tile count exceeds the maximum of " + MAX_EXPORT_TILES + ".");
      }
      for (int row = row0; row <= row1; row++) {
        for (int col = col0; col <= col1; col++) {
          if (area.intersects(Geo.F.toGeometry(tileExtent(level, row, col)))) {
            tiles.add(new int[] {level, row, col});
          }
        }
      }
      if (tiles.size() > MAX_EXPORT_TILES) {
        throw new Fail(400, "Requested tile count exceeds the maximum of " + MAX_EXPORT_TILES + ".");
      }
    }
    return tiles;
  }

  private Object submit(Req r, Basemap b, boolean estimate) throws IOException {
    List<Integer> levels = new ArrayList<Integer>();
    String text = r.get("levels", "");
    if (text.contains("-")) {
      String[] range = text.split("-");
      for (int l = Integer.parseInt(range[0].trim()); l <= Integer.parseInt(range[1].trim()); l++) {
        levels.add(l);
      }
    } else {
      for (String l : text.split(",")) {
        if (!l.trim().isEmpty()) {
          levels.add((int) Double.parseDouble(l.trim()));
        }
      }
    }
    for (int level : levels) {
      if (level < 0 || level >= LEVELS) {
        throw new Fail(400, "Invalid level " + level + ".");
      }
    }
    Geometry area;
    if (r.get("areaOfInterest") != null) {
      JsonNode g = r.json("areaOfInterest").path("features").path(0).path("geometry");
      area = Geo.project(Geo.read(g), Geo.wkid(g.get("spatialReference"), Geo.MERCATOR), Geo.MERCATOR);
    } else if (r.get("exportExtent") != null) {
      area = Geo.project(Geo.param(r.get("exportExtent")), Geo.paramWkid(r.get("exportExtent"), Geo.MERCATOR),
          Geo.MERCATOR);
    } else {
      throw new Fail(400, "Invalid or missing exportExtent.");
    }
    if (levels.isEmpty() || area == null || area.isEmpty()) {
      throw new Fail(400, "Invalid or missing levels or area of interest.");
    }
    Job job = new Job();
    server.submit(job, () -> {
      List<int[]> tiles = tiles(area, levels);
      try {
        if (estimate) {
          long sample = 0;
          int count = Math.min(tiles.size(), 20);
          for (int i = 0; i < count; i++) {
            int[] t = tiles.get(i * tiles.size() / Math.max(1, count));
            sample += png(drawBasemap(b, tileExtent(t[0], t[1], t[2]), Geo.MERCATOR, TILE, TILE, false), "png").length;
          }
          ObjectNode size = StubServer.JSON.createObjectNode();
          size.put("totalSize", count == 0 ? 0 : sample * tiles.size() / count);
          size.put("totalTilesToExport", tiles.size());
          job.result.put("value", StubServer.JSON.writeValueAsString(size));
        } else {
          String folder = "tiles/" + job.id;
          writePackage(b, area, levels, tiles, server.outputFile(folder + "/" + b.name + ".tpk"));
          job.result.put("value", StubServer.outputUrl(r, folder));
        }
        job.messages.add((estimate ? "Estimated " : "Exported ") + tiles.size() + " tiles.");
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    });
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("jobId", job.id);
    out.put("jobStatus", "esriJobSubmitted");
    return out;
  }

  private void writePackage(Basemap b, Geometry area, List<Integer> levels, List<int[]> tiles, java.io.File file)
      throws IOException {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      ObjectNode conf = StubServer.JSON.createObjectNode();
      conf.put("format", "stub-tpk-1");
      conf.put("name", b.name);
      conf.put("spatialReference", Geo.sr(Geo.MERCATOR));
      ObjectNode tileInfo = conf.putObject("tileInfo");
      tileInfo.put("rows", TILE);
      tileInfo.put("cols", TILE);
      tileInfo.put("dpi", 96);
      tileInfo.put("format", "PNG");
      ObjectNode origin = tileInfo.putObject("origin");
      origin.put("x", -ORIGIN);
      origin.put("y", ORIGIN);
      ArrayNode lods = tileInfo.putArray("lods");
      ArrayNode levelList = conf.putArray("levels");
      for (int level : levels) {
        lods(lods, level, level);
        levelList.add(level);
      }
      conf.put("fullExtent", Geo.envelope(area.getEnvelopeInternal(), Geo.MERCATOR));
      conf.put("tileCount", tiles.size());
      zip.putNextEntry(new ZipEntry("conf.json"));
      zip.write(StubServer.JSON.writeValueAsBytes(conf));
      zip.closeEntry();
      for (int[] t : tiles) {
        zip.putNextEntry(new ZipEntry("tiles/" + t[0] + "/" + t[1] + "/" + t[2] + ".png"));
        zip.write(png(drawBasemap(b, tileExtent(t[0], t[1], t[2]), Geo.MERCATOR, TILE, TILE, false), "png"));
        zip.closeEntry();
      }
    }
  }

  /** A geoprocessing job's status. */
  static ObjectNode status(Job job) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("jobId", job.id);
    // Only four job states appear here, and any status other than Completed, Failed or Pending is
    // reported as executing, so the waiting, cancelled and timed-out states that a real
    // geoprocessing service can report never show.
    out.put("jobStatus", job.status.equals("Completed") ? "esriJobSucceeded" : job.status.equals("Failed")
        ? "esriJobFailed" : job.status.equals("Pending") ? "esriJobSubmitted" : "esriJobExecuting");
    if (job.status.equals("Completed")) {
      out.putObject("results").putObject("out_service_url").put("paramUrl", "results/out_service_url");
    }
    out.putObject("inputs");
    ArrayNode messages = out.putArray("messages");
    synchronized (job.messages) {
      for (String m : job.messages) {
        ObjectNode message = messages.addObject();
        message.put("type", job.status.equals("Failed") ? "esriJobMessageTypeError" : "esriJobMessageTypeInformative");
        message.put("description", m);
      }
    }
    return out;
  }

  private static Object result(Job job, String param) {
    if (!job.status.equals("Completed") || !param.equals("out_service_url")) {
      throw new Fail(400, "Result " + param + " is not available.");
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("paramName", param);
    out.put("dataType", "GPString");
    out.put("value", job.result.get("value"));
    return out;
  }
}
