package engine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.na.NAFeaturesAsFeature;
import com.esri.core.tasks.na.NetworkDescription;
import com.esri.core.tasks.na.RouteParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's local router. A network lives, here, in a plain SQLite file:
 * <pre>
 * networks(name TEXT, wkid INTEGER, impedance TEXT)      the network, its spatial reference and
 *                                                        default impedance attribute
 * network_attributes(network TEXT, name TEXT, units TEXT) its cost attributes, units as the REST
 *                                                        API names them (esriNAUMinutes, esriNAUMeters)
 * network_edges(network TEXT, name TEXT, x1 REAL, y1 REAL, x2 REAL, y2 REAL, ...)
 *                                                        straight two-way edges, a REAL column of
 *                                                        each cost attribute, and the street name
 * </pre>
 * Each stop is located at the nearest edge end, and the route runs from stop to stop, in order,
 * along the cheapest path by the impedance (Dijkstra). Barriers are not used. Directions: a depart,
 * one step for each run of edges of one name and an arrive, in the words of the directions resource
 * set by the task (its "depart", "go" and "arrive" patterns). The attribute helper gives the
 * impedance, time and length attributes and the factors to minutes, miles and kilometers.
 */
@Implements(className = "com.esri.core.tasks.na.LocalRouteTask")
public class ShadowLocalRouteTask {

	static final class Network {
		String name;
		SpatialReference sr;
		String impedance;
		final Map<String, String> units = new LinkedHashMap<String, String>();
		final List<Edge> edges = new ArrayList<Edge>();
		JsonNode directions;
	}

	static final class Edge {
		String name;
		double[] from, to;
		final Map<String, Double> costs = new HashMap<String, Double>();
	}

	/** The attributes that the helper picks from. */
	static final class Helper {
		String[] names, units;
		String impedance, timeAttribute;
		String[] accumulates;
	}

	@Implementation
	protected long createNativeRouteTask(String path, String networkName) {
		if (path == null || !new File(path).isFile())
			throw new IllegalArgumentException("Geodatabase not found: " + path);
		Network n = new Network();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			try (Cursor c = db.rawQuery("SELECT name, wkid, impedance FROM networks WHERE name = ?",
					new String[] { networkName })) {
				if (!c.moveToNext())
					throw new IllegalArgumentException("No network " + networkName + " in " + path);
				n.name = c.getString(0);
				n.sr = SpatialReference.create(c.getInt(1));
				n.impedance = c.getString(2);
			}
			try (Cursor c = db.rawQuery("SELECT name, units FROM network_attributes WHERE network = ?",
					new String[] { networkName })) {
				while (c.moveToNext())
					n.units.put(c.getString(0), c.getString(1));
			}
			try (Cursor c = db.rawQuery("SELECT * FROM network_edges WHERE network = ?", new String[] { networkName })) {
				while (c.moveToNext()) {
					Edge e = new Edge();
					e.name = c.getString(c.getColumnIndex("name"));
					e.from = new double[] { c.getDouble(c.getColumnIndex("x1")), c.getDouble(c.getColumnIndex("y1")) };
					e.to = new double[] { c.getDouble(c.getColumnIndex("x2")), c.getDouble(c.getColumnIndex("y2")) };
					for (String a : n.units.keySet())
						e.costs.put(a, c.getDouble(c.getColumnIndex(a)));
					n.edges.add(e);
				}
			}
		} finally {
			db.close();
		}
		return Handles.put(n);
	}

	@Implementation
	protected NetworkDescription getNetworkDescription(long ptr) {
		Network n = Handles.get(ptr);
		ObjectNode root = GeodatabaseFile.JSON.createObjectNode();
		ObjectNode dataset = root.putObject("networkDataset");
		dataset.put("name", n.name);
		ArrayNode attributes = dataset.putArray("networkAttributes");
		for (Map.Entry<String, String> a : n.units.entrySet()) {
			ObjectNode o = attributes.addObject();
			o.put("name", a.getKey());
			o.put("usageType", "esriNAUTCost");
			o.put("units", a.getValue());
		}
		root.put("impedance", n.impedance);
		root.put("directionsLanguage", "en");
		try {
			JsonParser parser = JsonUtil.getJsonParser(root.toString());
			parser.nextToken();
			return NetworkDescription.fromJson(parser);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected long getDefaultParameters(long ptr) {
		return Handles.put(new ShadowLocalRouteParameters.Parameters());
	}

	@Implementation
	protected void setDirectionsResource(long ptr, String json) {
		try {
			((Network) Handles.get(ptr)).directions = GeodatabaseFile.JSON.readTree(json);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Solves the stops of the parameters; the parameters' handle takes the stops as located. */
	@Implementation
	protected long solve(long ptr, long parametersHandle, long componentHandle, RouteParameters parameters) {
		Network n = Handles.get(ptr);
		List<?> stops = ((NAFeaturesAsFeature) parameters.getStops()).getFeatures();
		SpatialReference in = ((NAFeaturesAsFeature) parameters.getStops()).getSpatialReference();
		SpatialReference out = parameters.getOutSpatialReference() != null ? parameters.getOutSpatialReference() : n.sr;
		Graphic[] located = new Graphic[stops.size()];
		List<String> nodes = new ArrayList<String>();
		for (int i = 0; i < located.length; i++) {
			Graphic stop = (Graphic) stops.get(i);
			Point p = (Point) stop.getGeometry();
			if (in != null && in.getID() != n.sr.getID())
				p = (Point) GeometryEngine.project(p, in, n.sr);
			String node = nearest(n, p);
			nodes.add(node);
			Map<String, Object> attributes = new LinkedHashMap<String, Object>(stop.getAttributes());
			if (!attributes.containsKey("Name"))
				attributes.put("Name", "Location " + (i + 1));
			located[i] = new Graphic(project(xy(node), n.sr, out), null, attributes);
		}
		((ShadowLocalRouteParameters.Parameters) Handles.get(parametersHandle)).stops = located;
		return Handles.put(ShadowRouteResult.solve(n, nodes, located, parameters, out));
	}

	@Implementation
	protected void dispose(long ptr) {
		if (ptr != 0)
			Handles.remove(ptr);
	}

	@Implementation
	protected static long createAttributeHelper(long ptr, String[] names, String[] units, String impedance,
			String[] accumulates, String timeAttribute) {
		Helper h = new Helper();
		if (ptr != 0) {
			Network n = Handles.get(ptr);
			h.names = n.units.keySet().toArray(new String[0]);
			h.units = new String[h.names.length];
			for (int i = 0; i < h.names.length; i++)
				h.units[i] = n.units.get(h.names[i]);
			h.impedance = n.impedance;
			h.accumulates = new String[0];
		} else {
			h.names = names;
			h.units = units;
			h.impedance = impedance;
			h.accumulates = accumulates;
			h.timeAttribute = timeAttribute;
		}
		return Handles.put(h);
	}

	@Implementation
	protected static void releaseAttributeHelper(long ptr) {
		Handles.remove(ptr);
	}

	/**
	 * names gets the impedance, time and length attributes, factors the time attribute's factor to
	 * minutes and the length attribute's to miles and kilometers; gives the attributes to
	 * accumulate, the time and length ones with them.
	 */
	@Implementation
	protected static String[] augmentAttributes(long ptr, String impedance, String[] accumulates, String[] names,
			double[] factors) {
		if (ptr == 0)
			return null;
		Helper h = Handles.get(ptr);
		names[0] = impedance != null ? impedance : h.impedance;
		for (int i = 0; i < h.names.length; i++) {
			double[] f = factors(h.units[i]);
			if (f[0] > 0 && names[1] == null && (h.timeAttribute == null || h.timeAttribute.equals(h.names[i]))) {
				names[1] = h.names[i];
				factors[0] = f[0];
			} else if (f[1] > 0 && names[2] == null) {
				names[2] = h.names[i];
				factors[1] = f[1];
				factors[2] = f[2];
			}
		}
		Set<String> all = new LinkedHashSet<String>(Arrays.asList(accumulates != null ? accumulates : h.accumulates));
		for (String a : new String[] { names[1], names[2] })
			if (a != null)
				all.add(a);
		all.remove(names[0]);
		return all.toArray(new String[0]);
	}

	/** Minutes per unit of time, or miles and kilometers per unit of length. */
	static double[] factors(String units) {
		switch (units == null ? "" : units.replace("esriNAU", "").toUpperCase()) {
		case "SECONDS":
			return new double[] { 1 / 60.0, 0, 0 };
		case "MINUTES":
			return new double[] { 1, 0, 0 };
		case "HOURS":
			return new double[] { 60, 0, 0 };
		case "DAYS":
			return new double[] { 1440, 0, 0 };
		case "METERS":
			return new double[] { 0, 1 / 1609.344, 0.001 };
		case "KILOMETERS":
			return new double[] { 0, 1 / 1.609344, 1 };
		case "FEET":
			return new double[] { 0, 1 / 5280.0, 0.0003048 };
		case "MILES":
			return new double[] { 0, 1, 1.609344 };
		default:
			return new double[] { 0, 0, 0 };
		}
	}

	static String key(double[] xy) {
		return xy[0] + "," + xy[1];
	}

	static double[] xy(String key) {
		String[] s = key.split(",");
		return new double[] { Double.parseDouble(s[0]), Double.parseDouble(s[1]) };
	}

	static Point project(double[] xy, SpatialReference from, SpatialReference to) {
		Point p = new Point(xy[0], xy[1]);
		return from.getID() == to.getID() ? p : (Point) GeometryEngine.project(p, from, to);
	}

	private static String nearest(Network n, Point p) {
		String best = null;
		double d = Double.MAX_VALUE;
		for (Edge e : n.edges)
			for (double[] end : new double[][] { e.from, e.to }) {
				double dd = Math.hypot(end[0] - p.getX(), end[1] - p.getY());
				if (dd < d) {
					d = dd;
					best = key(end);
				}
			}
		return best;
	}

	/** The edges of the cheapest path by the attribute, from node to node. */
	static List<Edge> path(Network n, String from, String to, String impedance) {
		Map<String, Double> cost = new HashMap<String, Double>();
		Map<String, Edge> via = new HashMap<String, Edge>();
		PriorityQueue<Object[]> queue = new PriorityQueue<Object[]>((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
		cost.put(from, 0.0);
		queue.add(new Object[] { from, 0.0 });
		while (!queue.isEmpty()) {
			Object[] head = queue.poll();
			String node = (String) head[0];
			if ((Double) head[1] > cost.get(node))
				continue;
			if (node.equals(to))
				break;
			for (Edge e : n.edges) {
				String a = key(e.from), b = key(e.to), next = a.equals(node) ? b : b.equals(node) ? a : null;
				if (next == null)
					continue;
				Double w = e.costs.get(impedance);
				double c = cost.get(node) + (w == null ? 0 : w);
				if (!cost.containsKey(next) || c < cost.get(next)) {
					cost.put(next, c);
					via.put(next, e);
					queue.add(new Object[] { next, c });
				}
			}
		}
		if (!cost.containsKey(to))
			throw new IllegalStateException("No route between the stops: they are not connected.");
		List<Edge> edges = new ArrayList<Edge>();
		for (String node = to; !node.equals(from);) {
			Edge e = via.get(node);
			edges.add(0, e);
			node = key(e.from).equals(node) ? key(e.to) : key(e.from);
		}
		return edges;
	}
}
