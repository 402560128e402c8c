package engine;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.symbol.advanced.MessageProcessorInternal;
import com.esri.core.internal.util.JsonUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.Engine.GraphicState;
import engine.Engine.LayerState;
import engine.Engine.MapState;
import engine.ShadowSymbolDictionaryImpl.Dictionary;

/**
 * Stands in for the native engine's message processor of a message group layer. A message is a
 * set of properties: _type (position_report), _id, _action (update, the default, remove, select or
 * un-select), _control_points ("x,y" or "x,y;x,y;..."), _wkid (else the default message spatial
 * reference) and sic, the symbol identification code that the dictionary's SymbolID column holds
 * (ShadowSymbolDictionaryImpl). An update draws the message as a graphic of the group's graphics
 * layer named after its type (which the group is asked to add), at its control points (one a
 * point, more a line) in the map's spatial reference, with the message's properties and its symbol's
 * name (_symbol) as attributes; the layer's renderer is a dictionary renderer. The graphic's own
 * symbol is a plain marker or line in the affiliation's color (the code's second letter: F blue,
 * H red, N green, else yellow). A message whose code the dictionary lacks is not processed.
 */
@Implements(MessageProcessorInternal.class)
public class ShadowMessageProcessorInternal {

	static final String TYPE = "position_report";

	static final class Processor {
		Dictionary dictionary;
		long group, renderer;
		SpatialReference sr = SpatialReference.create(4326);
		/** Message id to its graphics layer's handle and graphic id. */
		final Map<String, long[]> graphics = new LinkedHashMap<String, long[]>();
	}

	private static Processor processor(long handle) {
		return Handles.get(handle);
	}

	@Implementation
	protected static long nativeCreateMessageProcessor(String type, long group, long callback, String path, double scale) {
		if (!new File(path, type + ".dat").isFile())
			return -1;
		Processor p = new Processor();
		p.dictionary = ShadowSymbolDictionaryImpl.open(type, path);
		p.group = group;
		ShadowDictionaryRenderer.Labels labels = new ShadowDictionaryRenderer.Labels();
		labels.scaleFactor = scale;
		p.renderer = Handles.put(labels);
		return Handles.put(p);
	}

	@Implementation
	protected static String[] nativeGetMessageTypes(long handle) {
		return new String[] { TYPE };
	}

	@Implementation
	protected static String[] nativeGetDefaultSpatialReference(long handle) {
		SpatialReference sr = processor(handle).sr;
		return new String[] { Integer.toString(sr.getID()), sr.getText() };
	}

	@Implementation
	protected static void nativeSetDefaultSpatialReference(long handle, int wkid, String wkt) {
		processor(handle).sr = wkid > 0 ? SpatialReference.create(wkid) : SpatialReference.create(wkt);
	}

	@Implementation
	protected static boolean nativeProcessMessage(long handle, String id, String message) {
		Processor p = processor(handle);
		Map<String, Object> properties = JsonUtil.jniJsonToMap(message);
		if (!TYPE.equals(properties.get("_type")))
			return false;
		String action = String.valueOf(properties.getOrDefault("_action", "update")).toLowerCase(Locale.ENGLISH);
		long[] at = p.graphics.get(id);
		if (!action.equals("update")) {
			if (at == null)
				return false;
			LayerState l = Engine.layer(at[0]);
			synchronized (Engine.class) {
				if (action.equals("remove"))
					l.graphics.remove((int) at[1]);
				else
					l.graphics.get((int) at[1]).selected = action.equals("select");
			}
			if (action.equals("remove"))
				p.graphics.remove(id);
			ShadowGraphicsLayer.changed(l);
			return true;
		}
		String code = String.valueOf(properties.get("sic"));
		String symbol = null;
		for (Map.Entry<String, Map<String, String>> s : p.dictionary.symbols.entrySet())
			if (strip(code).equalsIgnoreCase(strip(s.getValue().get("SymbolID"))))
				symbol = s.getKey();
		if (symbol == null)
			return false;
		GraphicState g = new GraphicState();
		Geometry geometry = geometry(String.valueOf(properties.get("_control_points")));
		SpatialReference from = properties.containsKey("_wkid") ? SpatialReference.create(Integer.parseInt(String
				.valueOf(properties.get("_wkid")))) : p.sr;
		List<MapState> maps = Engine.mapsOf(Engine.layer(p.group));
		g.shape = GeometryEngine.geometryToEsriShape(maps.isEmpty() ? geometry : FeatureFile.project(geometry, from,
				maps.get(0).sr()));
		char affiliation = code.length() > 1 ? code.charAt(1) : 'U';
		String color = affiliation == 'F' ? "[0,128,255,255]" : affiliation == 'H' ? "[255,0,0,255]"
				: affiliation == 'N' ? "[0,192,0,255]" : "[255,255,0,255]";
		g.symbol = geometry instanceof Point ? "{\"type\":\"esriSMS\",\"style\":\"esriSMSSquare\",\"color\":" + color
				+ ",\"size\":12}" : "{\"type\":\"esriSLS\",\"style\":\"esriSLSSolid\",\"color\":" + color + ",\"width\":2}";
		Map<String, Object> attributes = new LinkedHashMap<String, Object>(properties);
		attributes.put("_id", id);
		attributes.put("_symbol", symbol);
		g.attributes = JsonUtil.mapToJniJson(attributes);
		if (at != null) {
			synchronized (Engine.class) {
				Engine.layer(at[0]).graphics.put((int) at[1], g);
			}
			ShadowGraphicsLayer.changed(Engine.layer(at[0]));
		} else {
			LayerState layer = layer(p);
			p.graphics.put(id, new long[] { layer.handle, ShadowGraphicsLayer.add(layer, g) });
		}
		return true;
	}

	/** The group's graphics layer of the type, which the group is asked to add when it has none. */
	private static LayerState layer(Processor p) {
		LayerState group = Engine.layer(p.group);
		for (int pass = 0; pass < 2; pass++) {
			synchronized (Engine.class) {
				for (long child : group.children)
					if (TYPE.equals(Engine.layer(child).name))
						return Engine.layer(child);
			}
			Engine.upcall(group.java.get(), "graphicsLayerAddRequest", new Class<?>[] { String.class, int.class }, TYPE,
					group.children.size());
			for (long child : group.children)
				if (TYPE.equals(Engine.layer(child).name))
					Engine.layer(child).renderer = "{\"type\":\"dictionary\",\"handle\":" + p.renderer + "}";
		}
		throw new IllegalStateException("The group layer added no layer for " + TYPE);
	}

	private static String strip(String code) {
		return code == null ? "" : code.replaceAll("[-*]+$", "");
	}

	private static Geometry geometry(String points) {
		String[] xy = points.split(";");
		if (xy.length == 1)
			return new Point(Double.parseDouble(xy[0].split(",")[0]), Double.parseDouble(xy[0].split(",")[1]));
		Polyline line = new Polyline();
		for (int i = 0; i < xy.length; i++) {
			double x = Double.parseDouble(xy[i].split(",")[0]), y = Double.parseDouble(xy[i].split(",")[1]);
			if (i == 0)
				line.startPath(x, y);
			else
				line.lineTo(x, y);
		}
		return line;
	}

	@Implementation
	protected static int nativeGetGraphicID(long handle, String id) {
		long[] at = processor(handle).graphics.get(id);
		return at == null ? 0 : (int) at[1];
	}

	/** Its geometry, symbol and attributes, and draw order. */
	@Implementation
	protected static String[] nativeGetGraphic(long handle, String id) {
		long[] at = processor(handle).graphics.get(id);
		LayerState l = Engine.layer(at[0]);
		GraphicState g = l.graphics.get((int) at[1]);
		return new String[] { GeometryEngine.geometryToJson(l.sr(), g.geometry()), g.symbol, g.attributes, null,
				Integer.toString(g.drawOrder) };
	}

	@Implementation
	protected static String nativeCreateMessageFromGraphicID(long handle, int graphicId) {
		for (long[] at : processor(handle).graphics.values())
			if (at[1] == graphicId)
				return Engine.layer(at[0]).graphics.get(graphicId).attributes;
		return null;
	}
}
