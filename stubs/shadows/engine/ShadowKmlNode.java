/*
 * read walks a parsed KML tree depth-first. It makes a Feature for each listed feature element,
 * numbers it through the shared ids counter and registers it in Handles. The native calls then
 * find features by handle and answer from those fields. Geometries stay in WGS 84 and are
 * projected only for a map with another reference.
 */
package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.ogc.kml.KmlNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the native engine's KML nodes: a node is a feature of a KML document (Document,
 * Folder, Placemark, NetworkLink, overlays, Tour) as ShadowKmlLayerInternal read it: its name,
 * description (the balloon's text), visibility, time, the colors of its style (inline or by
 * styleUrl, through a StyleMap's normal style), its list item type, its geometries in WGS 84 and its
 * children. It crosses to Java as the JSON that KmlNode reads. Icons are not drawn, so a node has
 * none.
 */
@Implements(KmlNode.class)
public class ShadowKmlNode {

	static final SpatialReference WGS84 = SpatialReference.create(4326);

	static final class Feature {
		long handle, id;
		String type, name, popup, listItemType;
		String graphicType = "none";
		boolean visible = true, highlight;
		int color, popupColor;
		long begin = Long.MIN_VALUE, end = Long.MAX_VALUE;
		boolean timed;
		final List<Geometry> geometries = new ArrayList<Geometry>();
		final List<Feature> children = new ArrayList<Feature>();
		/** The layer's handle. */
		long layer;

		/** The spatial reference of the map showing the layer, WGS 84 while none does. */
		SpatialReference shownIn() {
			List<Engine.MapState> maps = Engine.mapsOf(Engine.layer(layer));
			return maps.isEmpty() || maps.get(0).sr() == null ? WGS84 : maps.get(0).sr();
		}

		Envelope extent() {
			Envelope box = new Envelope();
			for (Geometry g : geometries) {
				Envelope e = new Envelope();
				g.queryEnvelope(e);
				box.merge(e);
			}
			for (Feature c : children) {
				Envelope e = c.extent();
				if (!e.isEmpty())
					box.merge(e);
			}
			return box;
		}

		ObjectNode json() {
			ObjectNode o = GeodatabaseFile.JSON.createObjectNode();
			o.put("handler", handle);
			o.put("id", id);
			o.put("name", name);
			o.put("popup", popup);
			o.put("visible", visible ? 1 : 0);
			o.put("highlight", highlight ? 1 : 0);
			o.put(listItemType == null ? "check" : listItemType, 1);
			boolean partial = false;
			for (Feature c : children)
				partial |= !c.visible;
			o.put("partialVisibility", partial ? 1 : 0);
			o.put("nodeColor", color);
			o.put("popupColor", popupColor);
			o.put("childCount", children.size());
			o.put("type", type);
			o.put("graphicType", graphicType);
			return o;
		}

		void collect(List<Feature> all) {
			all.add(this);
			for (Feature c : children)
				c.collect(all);
		}
	}

	private static final Set<String> FEATURES = new LinkedHashSet<String>(Arrays.asList("Document",
			"Folder", "Placemark", "NetworkLink", "PhotoOverlay", "GroundOverlay", "ScreenOverlay", "Tour"));

	/** The features among the children of a KML element, read with the document's styles. */
	static List<Feature> read(Element parent, Map<String, Element> styles, long[] ids) {
		List<Feature> features = new ArrayList<Feature>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) || !FEATURES.contains(name(n)))
				continue;
			Element e = (Element) n;
			Feature f = new Feature();
			f.type = name(e);
			f.id = ++ids[0];
			f.handle = Handles.put(f);
			f.name = text(e, "name");
			f.popup = text(e, "description");
			f.visible = !"0".equals(text(e, "visibility"));
			Element style = style(e, styles);
			if (style != null) {
				String color = firstText(style, "color");
				if (color != null)
					f.color = (int) Long.parseLong(color.trim(), 16);
				Element balloon = child(style, "BalloonStyle");
				if (balloon != null && text(balloon, "bgColor") != null)
					f.popupColor = (int) Long.parseLong(text(balloon, "bgColor").trim(), 16);
				Element list = child(style, "ListStyle");
				if (list != null)
					f.listItemType = text(list, "listItemType");
			}
			time(f, e);
			Set<String> kinds = new LinkedHashSet<String>();
			for (Node g = e.getFirstChild(); g != null; g = g.getNextSibling())
				if (g instanceof Element)
					geometry(f, (Element) g, kinds);
			// The box becomes an axis-aligned ring from its four edges; a rotation element is not
			// read.
			Element box = child(e, "LatLonBox");
			if (box != null) {
				Polygon p = new Polygon();
				double n0 = Double.parseDouble(text(box, "north")), s = Double.parseDouble(text(box, "south"));
				double east = Double.parseDouble(text(box, "east")), w = Double.parseDouble(text(box, "west"));
				p.startPath(w, s);
				p.lineTo(w, n0);
				p.lineTo(east, n0);
				p.lineTo(east, s);
				f.geometries.add(p);
			}
			if (kinds.size() == 1)
				f.graphicType = kinds.iterator().next();
			else if (kinds.size() > 1)
				f.graphicType = "mixed";
			f.children.addAll(read(e, styles, ids));
			features.add(f);
		}
		return features;
	}

	private static void geometry(Feature f, Element g, Set<String> kinds) {
		String kind = name(g);
		boolean extruded = "1".equals(text(g, "extrude"));
		switch (kind) {
		case "MultiGeometry":
			for (Node c = g.getFirstChild(); c != null; c = c.getNextSibling())
				if (c instanceof Element)
					geometry(f, (Element) c, kinds);
			return;
		case "Point":
			// Only longitude and latitude are taken from each tuple, so altitude is dropped, and a
			// Point keeps only its first tuple.
			double[] p = coordinates(text(g, "coordinates")).get(0);
			f.geometries.add(new Point(p[0], p[1]));
			kinds.add(extruded ? "extruded_point" : "point");
			return;
		case "LineString":
		case "LinearRing":
			f.geometries.add(path(new Polyline(), coordinates(text(g, "coordinates"))));
			kinds.add(extruded ? "extruded_polyline" : "polyline");
			return;
		case "Polygon":
			Polygon polygon = new Polygon();
			for (Node b = g.getFirstChild(); b != null; b = b.getNextSibling())
				if (b instanceof Element && (name(b).equals("outerBoundaryIs") || name(b).equals("innerBoundaryIs")))
					path(polygon, coordinates(firstText((Element) b, "coordinates")));
			f.geometries.add(polygon);
			kinds.add(extruded ? "extruded_polygon" : "polygon");
			return;
		case "Model":
			Element at = child(g, "Location");
			f.geometries.add(new Point(Double.parseDouble(text(at, "longitude")), Double.parseDouble(text(at, "latitude"))));
			kinds.add("model");
			return;
		default:
		}
	}

	private static MultiPath path(MultiPath path, List<double[]> points) {
		for (int i = 0; i < points.size(); i++) {
			if (i == 0)
				path.startPath(points.get(i)[0], points.get(i)[1]);
			else
				path.lineTo(points.get(i)[0], points.get(i)[1]);
		}
		return path;
	}

	private static List<double[]> coordinates(String text) {
		List<double[]> points = new ArrayList<double[]>();
		for (String tuple : text.trim().split("\\s+")) {
			String[] v = tuple.split(",");
			points.add(new double[] { Double.parseDouble(v[0]), Double.parseDouble(v[1]) });
		}
		return points;
	}

	private static void time(Feature f, Element e) {
		Element stamp = child(e, "TimeStamp"), span = child(e, "TimeSpan");
		if (stamp != null) {
			f.begin = f.end = instant(text(stamp, "when"));
			f.timed = true;
		} else if (span != null) {
			if (text(span, "begin") != null)
				f.begin = instant(text(span, "begin"));
			if (text(span, "end") != null)
				f.end = instant(text(span, "end"));
			f.timed = true;
		}
	}

	/** xsd:dateTime, date, gYearMonth or gYear, UTC unless the time says otherwise. */
	private static long instant(String s) {
		s = s.trim();
		if (s.length() > 10 && s.indexOf('T') > 0)
			return s.matches(".*(Z|[+-]\\d\\d:\\d\\d)$") ? OffsetDateTime.parse(s).toInstant().toEpochMilli()
					: LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
		// A length of 10 is read as a date, 7 as a year-month (its first day) and anything else as
		// a year (its first day), each at midnight UTC.
		LocalDate date = s.length() == 10 ? LocalDate.parse(s) : s.length() == 7 ? YearMonth.parse(s).atDay(1)
				: Year.parse(s).atDay(1);
		return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
	}

	/** The feature's inline style, or the one its styleUrl names (a StyleMap's normal one). */
	private static Element style(Element e, Map<String, Element> styles) {
		Element inline = child(e, "Style");
		if (inline != null)
			return inline;
		String url = text(e, "styleUrl");
		// StyleMaps are followed at most three levels deep, each time through the pair keyed
		// normal; the highlight pair is never used.
		for (int i = 0; url != null && i < 3; i++) {
			Element s = styles.get(url.substring(url.indexOf('#') + 1));
			if (s == null || name(s).equals("Style"))
				return s;
			url = null;
			for (Node pair = s.getFirstChild(); pair != null; pair = pair.getNextSibling())
				if (pair instanceof Element && "normal".equals(text((Element) pair, "key")))
					url = text((Element) pair, "styleUrl");
		}
		return null;
	}

	static String name(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name(n).equals(name))
				return (Element) n;
		return null;
	}

	static String text(Element e, String name) {
		Element c = child(e, name);
		return c == null ? null : c.getTextContent();
	}

	private static String firstText(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				if (name(n).equals(name))
					return n.getTextContent();
				String found = firstText((Element) n, name);
				if (found != null)
					return found;
			}
		return null;
	}

	static double[] box(Envelope e, SpatialReference to) {
		if (e.isEmpty())
			return null;
		if (to != null && to.getID() != WGS84.getID())
			e = (Envelope) GeometryEngine.project(e, WGS84, to);
		return new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() };
	}

	private static Feature feature(long handle) {
		return Handles.get(handle);
	}

	@Implementation
	protected String nativeGetChildNodes(long nodeHandle) {
		ArrayNode a = GeodatabaseFile.JSON.createArrayNode();
		for (Feature c : feature(nodeHandle).children)
			a.add(c.json());
		return a.toString();
	}

	@Implementation
	protected boolean nativeIsHighlight(long nodeHandle) {
		return feature(nodeHandle).highlight;
	}

	@Implementation
	protected void nativeSetNodeVisibility(long nodeHandle, boolean visible) {
		feature(nodeHandle).visible = visible;
	}

	@Implementation
	protected double[] nativeGetProjectedExtent(long nodeHandle) {
		return box(feature(nodeHandle).extent(), feature(nodeHandle).shownIn());
	}

	@Implementation
	protected double[] nativeGetDefaultExtent(long nodeHandle) {
		return box(feature(nodeHandle).extent(), null);
	}

	static Map<String, Element> styles(Element root) {
		Map<String, Element> styles = new HashMap<String, Element>();
		for (String tag : new String[] { "Style", "StyleMap" })
			for (int i = 0; i < root.getElementsByTagNameNS("*", tag).getLength(); i++) {
				Element s = (Element) root.getElementsByTagNameNS("*", tag).item(i);
				if (s.hasAttribute("id"))
					styles.put(s.getAttribute("id"), s);
			}
		return styles;
	}
}
