/*
 * Stands in for the servers' map service operations beside export (/arcgis/rest/services/<name>/MapServer
 * of a feature service): identify (the features of the chosen layers within the tolerance, in pixels
 * of the map display, of a geometry), find (features whose text fields hold or equal a search text),
 * legend (a swatch and label per renderer class, drawn from the layers' symbols) and, on a layer of
 * the map or feature service, generateRenderer (unique values of up to three fields, or class breaks
 * by equal interval or quantile, their symbols the base symbol in the colours of an algorithmic ramp,
 * interpolated in RGB).
 */
package stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

import stub.server.Services.Feature;
import stub.server.Services.FeatureService;
import stub.server.Services.Layer;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class MapTools {
  final StubServer server;

  MapTools(StubServer server) {
    this.server = server;
    String svc = "/arcgis/rest/services/([^/]+)/";
    server.route(svc + "MapServer/identify", (r, m) -> identify(r, server.services.service(r, m)));
    server.route(svc + "MapServer/find", (r, m) -> find(r, server.services.service(r, m)));
    server.route(svc + "MapServer/legend", (r, m) -> legend(server.services.service(r, m)));
    server.route(svc + "(?:FeatureServer|MapServer)/(\\d+)/generateRenderer",
        (r, m) -> generateRenderer(r, server.services.service(r, m).layer(Integer.parseInt(m.group(2)))));
  }

  private static Map<Integer, Where.Expr> layerDefs(Req r) throws Exception {
    Map<Integer, Where.Expr> defs = new HashMap<Integer, Where.Expr>();
    String text = r.get("layerDefs");
    if (text != null && text.trim().startsWith("{")) {
      JsonNode json = r.json("layerDefs");
      for (java.util.Iterator<String> it = json.getFieldNames(); it.hasNext();) {
        String id = it.next();
        defs.put(Integer.valueOf(id), Where.parse(json.get(id).asText()));
      }
    } else if (text != null) {
      for (String def : text.split(";")) {
        int colon = def.indexOf(':');
        if (colon > 0) {
          defs.put(Integer.valueOf(def.substring(0, colon).trim()), Where.parse(def.substring(colon + 1)));
        }
      }
    }
    return defs;
  }

  private static List<Integer> ids(String text) {
    List<Integer> ids = new ArrayList<Integer>();
    for (String id : text.split(",")) {
      if (!id.trim().isEmpty()) {
        ids.add(Integer.valueOf(id.trim()));
      }
    }
    return ids;
  }

  /** A result of identify or find: the feature's attributes as text, and its geometry in wkid. */
  private static ObjectNode result(ArrayNode results, Layer l, Feature f, int wkid, boolean geometry) {
    ObjectNode out = results.addObject();
    String display = l.info.path("displayField").asText();
    out.put("layerId", l.id);
    out.put("layerName", l.name);
    out.put("displayFieldName", display);
    JsonNode value = f.attributes.get(display);
    out.put("value", value == null || value.isNull() ? "Null" : value.asText());
    ObjectNode attributes = out.putObject("attributes");
    for (JsonNode field : l.info.path("fields")) {
      JsonNode v = f.attributes.get(field.path("name").asText());
      attributes.put(field.path("name").asText(), v == null || v.isNull() ? "Null" : v.asText());
    }
    if (geometry && f.geometry != null) {
      out.put("geometryType", l.geometryType);
      ObjectNode g = Geo.write(Geo.project(f.geometry, Services.SR, wkid));
      g.put("spatialReference", Geo.sr(wkid));
      out.put("geometry", g);
    }
    return out;
  }

  private Object identify(Req r, FeatureService fs) throws Exception {
    String geometryText = r.get("geometry");
    String extentText = r.get("mapExtent");
    String[] display = r.get("imageDisplay", "").split(",");
    if (geometryText == null || extentText == null || display.length < 2) {
      throw new Fail(400, "Unable to complete operation: geometry, mapExtent and imageDisplay are required.");
    }
    int wkid = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("sr", "")), Geo.paramWkid(geometryText,
        Services.SR));
    Envelope extent = Geo.param(extentText).getEnvelopeInternal();
    // The tolerance is in pixels of the map display: it becomes map units of the request's reference.
    double units = r.number("tolerance", 0) * extent.getWidth() / Double.parseDouble(display[0].trim());
    Geometry area = Geo.project(Geo.param(geometryText).buffer(units), wkid, Services.SR);
    String layers = r.get("layers", "all");
    String mode = (layers.contains(":") ? layers.substring(0, layers.indexOf(':')) : layers).toLowerCase(Locale.US);
    List<Integer> listed = layers.contains(":") ? ids(layers.substring(layers.indexOf(':') + 1)) : null;
    Map<Integer, Where.Expr> defs = layerDefs(r);
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode results = out.putArray("results");
    synchronized (fs) {
      for (Layer l : fs.layers) {
        if (l.table() || listed != null && !listed.contains(l.id)) {
          continue;
        }
        int before = results.size();
        for (Feature f : l.features.values()) {
          if (f.geometry != null && f.geometry.intersects(area) && Where.test(defs.getOrDefault(l.id, Where.parse(null)), n -> l.value(f, n))) {
            result(results, l, f, wkid, r.flag("returnGeometry", true));
          }
        }
        // Only the top mode is handled specially; visible is treated as all here, whereas a real
        // service limits it to the layers visible in the map.
        if (mode.equals("top") && results.size() > before) {
          break;
        }
      }
    }
    return out;
  }

  private Object find(Req r, FeatureService fs) throws Exception {
    String text = r.get("searchText");
    if (text == null || text.isEmpty()) {
      throw new Fail(400, "Unable to complete operation: searchText is required.");
    }
    boolean contains = r.flag("contains", true);
    String needle = text.toLowerCase(Locale.US);
    List<Integer> listed = ids(r.get("layers", ""));
    if (listed.isEmpty()) {
      throw new Fail(400, "Unable to complete operation: layers are required.");
    }
    List<String> searchFields = r.get("searchFields") == null ? null : java.util.Arrays.asList(
        r.get("searchFields").toLowerCase(Locale.US).split("\\s*,\\s*"));
    int wkid = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("sr", "")), Services.SR);
    Map<Integer, Where.Expr> defs = layerDefs(r);
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode results = out.putArray("results");
    synchronized (fs) {
      for (int id : listed) {
        Layer l = fs.layer(id);
        for (Feature f : l.features.values()) {
          if (!Where.test(defs.getOrDefault(l.id, Where.parse(null)), n -> l.value(f, n))) {
            continue;
          }
          for (JsonNode field : l.info.path("fields")) {
            String name = field.path("name").asText();
            JsonNode v = f.attributes.get(name);
            if (!field.path("type").asText().equals("esriFieldTypeString") || v == null || v.isNull()
                || searchFields != null && !searchFields.contains(name.toLowerCase(Locale.US))) {
              continue;
            }
            String value = v.asText().toLowerCase(Locale.US);
            if (contains ? value.contains(needle) : value.equals(needle)) {
              ObjectNode found = result(results, l, f, wkid, r.flag("returnGeometry", true));
              found.put("foundFieldName", name);
              found.put("value", v.asText());
            }
          }
        }
      }
    }
    return out;
  }

  private Object legend(FeatureService fs) throws Exception {
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode layers = out.putArray("layers");
    for (Layer l : fs.layers) {
      JsonNode renderer = l.info.path("drawingInfo").path("renderer");
      if (l.table() || renderer.isMissingNode()) {
        continue;
      }
      ObjectNode layer = layers.addObject();
      layer.put("layerId", l.id);
      layer.put("layerName", l.name);
      layer.put("layerType", "Feature Layer");
      // Scales are fixed at 0 here rather than taken from the layer's own scale range.
      layer.put("minScale", 0);
      layer.put("maxScale", 0);
      ArrayNode legend = layer.putArray("legend");
      List<JsonNode> classes = new ArrayList<JsonNode>();
      // Only the class entries are listed; a renderer's default symbol gets no legend entry here,
      // whereas a real legend adds one under its default label.
      renderer.path("uniqueValueInfos").forEach(classes::add);
      renderer.path("classBreakInfos").forEach(classes::add);
      if (classes.isEmpty()) {
        classes.add(renderer);
      }
      for (JsonNode c : classes) {
        ObjectNode entry = legend.addObject();
        entry.put("label", c.path("label").asText());
        entry.put("url", Integer.toString(legend.size()));
        entry.put("imageData", Base64.getEncoder().encodeToString(Maps.png(swatch(c.path("symbol")), "png")));
        entry.put("contentType", "image/png");
        entry.put("height", 20);
        entry.put("width", 20);
      }
    }
    return out;
  }

  private static Color color(JsonNode rgba) {
    return rgba.size() < 3 ? null : new Color(rgba.get(0).asInt(), rgba.get(1).asInt(), rgba.get(2).asInt(),
        rgba.size() > 3 ? rgba.get(3).asInt() : 255);
  }

  /** A legend swatch of a symbol: a marker's circle, a line, or a filled square with its outline. */
  private static BufferedImage swatch(JsonNode symbol) {
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    String type = symbol.path("type").asText();
    Color fill = color(symbol.path("color"));
    Color outline = color(symbol.path("outline").path("color"));
    g.setStroke(new BasicStroke((float) Math.max(1, symbol.path("outline").path("width").asDouble(1))));
    // The drawing ignores each symbol's style: lines are solid, simple markers are circles and
    // every other symbol is a square, so dashes, marker shapes, hatched fills and picture symbols
    // look unlike a real legend's swatches.
    if (type.equals("esriSLS")) {
      g.setColor(fill);
      g.setStroke(new BasicStroke((float) Math.max(1, symbol.path("width").asDouble(1))));
      g.drawLine(2, 10, 18, 10);
    } else if (type.equals("esriSMS")) {
      int size = Math.min(18, Math.max(4, symbol.path("size").asInt(8)));
      if (fill != null) {
        g.setColor(fill);
        g.fillOval(10 - size / 2, 10 - size / 2, size, size);
      }
      if (outline != null) {
        g.setColor(outline);
        g.drawOval(10 - size / 2, 10 - size / 2, size, size);
      }
    } else {
      if (fill != null) {
        g.setColor(fill);
        g.fillRect(2, 2, 16, 16);
      }
      if (outline != null) {
        g.setColor(outline);
        g.drawRect(2, 2, 16, 16);
      }
    }
    return image;
  }

  /** The i-th of n colours of an algorithmic ramp, interpolated in RGB. */
  private static ArrayNode rampColor(JsonNode ramp, int i, int n) {
    JsonNode from = ramp.path("fromColor");
    JsonNode to = ramp.path("toColor");
    ArrayNode color = StubServer.JSON.createArrayNode();
    // The ramp's algorithm field is ignored: colours always run straight between the two ends in
    // RGB, even where the ramp names an HSV or Lab algorithm, which a real server follows.
    double t = n <= 1 ? 0 : (double) i / (n - 1);
    for (int k = 0; k < 4; k++) {
      int a = from.path(k).asInt(255);
      color.add((int) Math.round(a + (to.path(k).asInt(255) - a) * t));
    }
    return color;
  }

  private static ObjectNode symbol(JsonNode definition, int i, int n) {
    ObjectNode symbol = StubServer.copy(definition.path("baseSymbol"));
    if (definition.path("colorRamp").isObject()) {
      if (!definition.path("colorRamp").path("type").asText().equals("algorithmic")) {
        throw new Fail(400, "Unable to complete operation: only algorithmic color ramps are supported.");
      }
      symbol.put("color", rampColor(definition.path("colorRamp"), i, n));
    }
    return symbol;
  }

  private Object generateRenderer(Req r, Layer l) throws Exception {
    JsonNode definition = r.json("classificationDef");
    if (definition == null) {
      throw new Fail(400, "Unable to complete operation: classificationDef is required.");
    }
    Where.Expr where = Where.parse(r.get("where"));
    List<Feature> features = new ArrayList<Feature>();
    synchronized (server.services.owner(l)) {
      for (Feature f : l.features.values()) {
        if (Where.test(where, n -> l.value(f, n))) {
          features.add(f);
        }
      }
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    String type = definition.path("type").asText();
    if (type.equals("uniqueValueDef")) {
      List<String> fields = new ArrayList<String>();
      for (JsonNode f : definition.path("uniqueValueFields")) {
        if (l.field(f.asText()) == null) {
          throw new Fail(400, "Invalid field: " + f.asText() + ".");
        }
        fields.add(l.field(f.asText()).path("name").asText());
      }
      String delimiter = StubServer.text(definition.path("fieldDelimiter"), ",");
      Map<String, Integer> counts = new TreeMap<String, Integer>();
      for (Feature f : features) {
        List<String> key = new ArrayList<String>();
        for (String field : fields) {
          key.add(f.attributes.path(field).asText());
        }
        counts.merge(String.join(delimiter, key), 1, Integer::sum);
      }
      out.put("type", "uniqueValue");
      for (int i = 0; i < fields.size(); i++) {
        out.put("field" + (i + 1), fields.get(i));
      }
      out.put("fieldDelimiter", delimiter);
      ArrayNode infos = out.putArray("uniqueValueInfos");
      int i = 0;
      for (Map.Entry<String, Integer> e : counts.entrySet()) {
        ObjectNode info = infos.addObject();
        info.put("value", e.getKey());
        info.put("count", e.getValue());
        info.put("label", e.getKey());
        info.put("description", "");
        info.put("symbol", symbol(definition, i++, counts.size()));
      }
      return out;
    }
    if (!type.equals("classBreaksDef")) {
      throw new Fail(400, "Unable to complete operation: unknown classification type " + type + ".");
    }
    String field = definition.path("classificationField").asText();
    JsonNode info = l.field(field);
    if (info == null || info.path("type").asText().matches("esriFieldType(String|Date|GUID|GlobalID)")) {
      throw new Fail(400, "Invalid field: " + field + ". Class breaks need a numeric field.");
    }
    List<Double> values = new ArrayList<Double>();
    for (Feature f : features) {
      JsonNode v = f.attributes.get(info.path("name").asText());
      if (v != null && v.isNumber()) {
        values.add(v.asDouble());
      }
    }
    values.sort(null);
    if (values.isEmpty()) {
      throw new Fail(400, "Unable to complete operation: no values to classify.");
    }
    int count = Math.max(1, definition.path("breakCount").asInt(5));
    String method = definition.path("classificationMethod").asText();
    double min = values.get(0);
    double max = values.get(values.size() - 1);
    List<Double> breaks = new ArrayList<Double>();
    // Natural breaks, standard deviation and geometrical interval, which a real server also
    // classifies by, are refused here, and any normalization in the definition is ignored.
    for (int i = 1; i <= count; i++) {
      if (method.equals("esriClassifyEqualInterval")) {
        breaks.add(min + (max - min) * i / count);
      } else if (method.equals("esriClassifyQuantile")) {
        breaks.add(values.get(Math.min(values.size() - 1, (int) Math.ceil((double) values.size() * i / count) - 1)));
      } else {
        throw new Fail(400, "Unable to complete operation: classification method " + method + " is not supported.");
      }
    }
    out.put("type", "classBreaks");
    out.put("field", info.path("name").asText());
    out.put("classificationMethod", method);
    out.put("minValue", min);
    ArrayNode infos = out.putArray("classBreakInfos");
    double lower = min;
    for (int i = 0; i < breaks.size(); i++) {
      if (i > 0 && breaks.get(i).equals(breaks.get(i - 1))) {
        continue;
      }
      ObjectNode b = infos.addObject();
      b.put("classMinValue", lower);
      b.put("classMaxValue", breaks.get(i));
      b.put("label", trim(lower) + " - " + trim(breaks.get(i)));
      b.put("description", "");
      b.put("symbol", symbol(definition, i, breaks.size()));
      lower = breaks.get(i);
    }
    return out;
  }

  private static String trim(double v) {
    return v == Math.rint(v) ? Long.toString((long) v) : String.format(Locale.US, "%.2f", v);
  }
}
