/*
 * Graphics sit in the layer's state under ids drawn from nextUid, and reads and writes take the
 * Engine class lock. Changing geometry, symbol, membership or renderer calls changed, which frames
 * each map showing the layer. Attribute, draw-order, visibility and selection edits do not call
 * it.
 */
package engine;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtil;

import engine.Engine.GraphicState;
import engine.Engine.LayerState;
import engine.Engine.MapState;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's graphics layer (GraphicsLayer's natives): it keeps each
 * graphic (geometry as Esri-shape bytes, symbol and attributes as JSON, draw order, visibility,
 * selection) under its id, answers them back, and finds the graphics at a screen point through
 * the map's view.
 */
@Implements(GraphicsLayer.class)
public class ShadowGraphicsLayer extends ShadowLayer {

	@Implementation
	protected long nativeCreateLayer(int renderingMode, int markerRotationMode) {
		LayerState l = Engine.newLayer(layer, "graphics");
		l.renderingMode = renderingMode;
		l.markerRotationMode = markerRotationMode;
		return l.handle;
	}

	/**
	 * A graphics layer without a spatial reference (id -1) takes the map's.
	 */
	@Implementation
	protected void nativeInitialize(long handle, String wkt, int wkid, double xmin, double ymin, double xmax,
			double ymax) {
		boolean extent = xmin != 0 || ymin != 0 || xmax != 0 || ymax != 0;
		initialized(state(handle), wkid, wkt, extent ? new double[] { xmin, ymin, xmax, ymax } : null);
	}

	@Implementation
	protected int nativeAddGraphic(long handle, String symbol, byte[] shape, String template, String attributes,
			int drawOrder) {
		LayerState l = state(handle);
		GraphicState g = new GraphicState();
		g.symbol = symbol;
		g.shape = shape;
		g.attributes = attributes;
		g.drawOrder = drawOrder;
		return add(l, g);
	}

	static int add(LayerState l, GraphicState g) {
		int uid;
		synchronized (Engine.class) {
			// Ids only grow: nativeRemoveAll and removals leave nextUid as it is, so a removed
			// graphic's id gets null or default answers from every getter.
			uid = l.nextUid++;
			l.graphics.put(uid, g);
		}
		changed(l);
		return uid;
	}

	static void changed(LayerState l) {
		for (MapState m : Engine.mapsOf(l))
			Engine.frame(m);
	}

	@Implementation
	protected int[] nativeAddGraphics(long handle, ByteBuffer[] symbols, byte[][] shapes, ByteBuffer[] extensions,
			ByteBuffer[] attributes, int[] drawOrders) {
		LayerState l = state(handle);
		int[] uids = new int[shapes.length];
		for (int i = 0; i < uids.length; i++) {
			// The slots past the graphics given (nulls are skipped on the Java side) stay empty.
			if (symbols[i] == null && shapes[i] == null && attributes[i] == null) {
				uids[i] = -1;
				continue;
			}
			GraphicState g = new GraphicState();
			g.symbol = text(symbols[i]);
			g.shape = shapes[i];
			g.attributes = text(attributes[i]);
			g.drawOrder = drawOrders[i];
			uids[i] = add(l, g);
		}
		return uids;
	}

	/** The text of a zero-terminated buffer. */
	static String text(ByteBuffer b) {
		if (b == null)
			return null;
		// The last byte is taken as the terminator and dropped, and the rest is read from position
		// 0 in the platform's default charset. For example, a buffer of capacity 6 yields five
		// bytes of text.
		byte[] bytes = new byte[b.capacity() - 1];
		b.position(0);
		b.get(bytes);
		return new String(bytes, Charset.defaultCharset());
	}

	static GraphicState graphic(long handle, int uid) {
		synchronized (Engine.class) {
			LayerState l = state(handle);
			return l == null ? null : l.graphics.get(uid);
		}
	}

	@Implementation
	protected byte[] nativeGetGeometry(long handle, int uid) {
		GraphicState g = graphic(handle, uid);
		return g == null ? null : g.shape;
	}

	@Implementation
	protected String nativeGetSymbol(long handle, int uid) {
		GraphicState g = graphic(handle, uid);
		return g == null ? null : g.symbol;
	}

	@Implementation
	protected String nativeGetAttributes(long handle, int uid) {
		GraphicState g = graphic(handle, uid);
		return g == null ? null : g.attributes;
	}

	@Implementation
	protected int nativeGetDrawOrder(long handle, int uid) {
		GraphicState g = graphic(handle, uid);
		return g == null ? 0 : g.drawOrder;
	}

	/**
	 * The object id is the attribute of that name.
	 */
	@Implementation
	protected int nativeGetObjectID(long handle, int uid, String oidField) {
		GraphicState g = graphic(handle, uid);
		Object oid = g == null || g.attributes == null ? null : JsonUtil.jniJsonToMap(g.attributes).get(oidField);
		return oid instanceof Number ? ((Number) oid).intValue() : -1;
	}

	/**
	 * The callers (ArcGISFeatureLayer) pass the object id field and read the answer index by index
	 * with nativeGetGraphics: each graphic's object id, -1 where it has none.
	 */
	@Implementation
	protected int[] nativeGetGraphicOIDs(long handle, String oidField) {
		int[] oids = nativeGetGraphics(handle);
		for (int i = 0; i < oids.length; i++)
			oids[i] = nativeGetObjectID(handle, oids[i], oidField);
		return oids;
	}

	@Implementation
	protected int[] nativeGetGraphics(long handle) {
		synchronized (Engine.class) {
			return ids(state(handle).graphics.keySet());
		}
	}

	static int[] ids(Iterable<Integer> uids) {
		List<Integer> list = new ArrayList<Integer>();
		for (Integer i : uids)
			list.add(i);
		int[] out = new int[list.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = list.get(i);
		return out;
	}

	@Implementation
	protected int nativeGetNumberOfGraphics(long handle) {
		synchronized (Engine.class) {
			return state(handle).graphics.size();
		}
	}

	@Implementation
	protected void nativeRemoveAll(long handle) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			l.graphics.clear();
		}
		changed(l);
	}

	@Implementation
	protected void nativeRemoveGraphicById(long handle, int uid) {
		nativeRemoveGraphicsById(handle, new int[] { uid });
	}

	@Implementation
	protected void nativeRemoveGraphicsById(long handle, int[] uids) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			for (int uid : uids)
				l.graphics.remove(uid);
		}
		changed(l);
	}

	@Implementation
	protected void nativeUpdateGraphic(long handle, int uid, String symbol, byte[] shape, String template,
			String attributes, int drawOrder) {
		GraphicState g = graphic(handle, uid);
		if (g != null) {
			g.symbol = symbol;
			g.shape = shape;
			g.attributes = attributes;
			g.drawOrder = drawOrder;
			changed(state(handle));
		}
	}

	@Implementation
	protected void nativeUpdateGraphics(long handle, int[] uids, ByteBuffer[] symbols, byte[][] shapes,
			ByteBuffer[] extensions, ByteBuffer[] attributes, int[] drawOrders) {
		for (int i = 0; i < uids.length; i++)
			nativeUpdateGraphic(handle, uids[i], text(symbols[i]), shapes[i], null, text(attributes[i]), drawOrders[i]);
	}

	@Implementation
	protected void nativeUpdateGraphicGeometry(long handle, int uid, byte[] shape) {
		GraphicState g = graphic(handle, uid);
		if (g != null) {
			g.shape = shape;
			changed(state(handle));
		}
	}

	@Implementation
	protected void nativeMoveGraphic(long handle, int uid, double x, double y) {
		nativeUpdateGraphicGeometry(handle, uid, GeometryEngine.geometryToEsriShape(new Point(x, y)));
	}

	@Implementation
	protected void nativeUpdateGraphicSymbol(long handle, int uid, String symbol) {
		GraphicState g = graphic(handle, uid);
		if (g != null) {
			g.symbol = symbol;
			changed(state(handle));
		}
	}

	@Implementation
	protected void nativeUpdateGraphicAttributes(long handle, int uid, String attributes) {
		GraphicState g = graphic(handle, uid);
		if (g != null)
			g.attributes = attributes;
	}

	@Implementation
	protected void nativeUpdateGraphicsDrawOrder(long handle, int[] uids, int[] drawOrders) {
		for (int i = 0; i < uids.length; i++) {
			GraphicState g = graphic(handle, uids[i]);
			if (g != null)
				g.drawOrder = drawOrders[i];
		}
	}

	@Implementation
	protected void nativeSetGraphicVisible(long handle, int uid, boolean visible) {
		GraphicState g = graphic(handle, uid);
		if (g != null)
			g.visible = visible;
	}

	/**
	 * The visible graphics whose geometry lies within the tolerance (in pixels) of the screen
	 * point, the topmost first: higher draw order, then the later added.
	 */
	@Implementation
	protected int[] nativeGetGraphicsAt(long handle, double x, double y, int tolerance, int limit) {
		LayerState l = state(handle);
		List<MapState> maps = Engine.mapsOf(l);
		if (l == null || maps.isEmpty() || !maps.get(0).hasView())
			return new int[0];
		MapState m = maps.get(0);
		List<Map.Entry<Integer, GraphicState>> all;
		double[] p;
		double tol;
		synchronized (Engine.class) {
			all = new ArrayList<Map.Entry<Integer, GraphicState>>(l.graphics.entrySet());
			p = m.toMap(x, y);
			// A negative tolerance counts as 0, and pixels become map units through m.res: 3
			// pixels at an m.res of 2 give a radius of 6.
			tol = Math.max(tolerance, 0) * m.res;
		}
		Collections.sort(all, new Comparator<Map.Entry<Integer, GraphicState>>() {
			public int compare(Map.Entry<Integer, GraphicState> a, Map.Entry<Integer, GraphicState> b) {
				int c = Integer.compare(b.getValue().drawOrder, a.getValue().drawOrder);
				return c != 0 ? c : Integer.compare(b.getKey(), a.getKey());
			}
		});
		List<Integer> hits = new ArrayList<Integer>();
		Point point = new Point(p[0], p[1]);
		for (Map.Entry<Integer, GraphicState> e : all) {
			// A limit of 0 or less sets no cap on the number of hits.
			if (limit > 0 && hits.size() >= limit)
				break;
			Geometry geom = Engine.inMap(m, l, e.getValue().geometry());
			// The distance is measured to the bare geometry, so a symbol's drawn size does not
			// widen the area that counts as a hit.
			if (e.getValue().visible && geom != null && !geom.isEmpty()
					&& GeometryEngine.distance(geom, point, null) <= tol)
				hits.add(e.getKey());
		}
		return ids(hits);
	}

	@Implementation
	protected boolean nativeSetSelectionIDs(long handle, int[] uids, boolean select) {
		for (int uid : uids) {
			GraphicState g = graphic(handle, uid);
			if (g != null)
				g.selected = select;
		}
		// This gives true whatever the ids, including ids not in the layer.
		return true;
	}

	@Implementation
	protected boolean nativeUnselectGraphic(long handle, int uid) {
		return nativeSetSelectionIDs(handle, new int[] { uid }, false);
	}

	@Implementation
	protected boolean nativeRemoveAllSelection(long handle) {
		synchronized (Engine.class) {
			for (GraphicState g : state(handle).graphics.values())
				g.selected = false;
		}
		return true;
	}

	@Implementation
	protected boolean nativeIsGraphicSelected(long handle, int uid) {
		GraphicState g = graphic(handle, uid);
		return g != null && g.selected;
	}

	@Implementation
	protected int[] nativeGetSelectionIDs(long handle) {
		List<Integer> out = new ArrayList<Integer>();
		synchronized (Engine.class) {
			for (Map.Entry<Integer, GraphicState> e : state(handle).graphics.entrySet())
				if (e.getValue().selected)
					out.add(e.getKey());
		}
		return ids(out);
	}

	@Implementation
	protected byte[] nativeGetRenderer(long handle) {
		String r = state(handle).renderer;
		return r == null ? null : r.getBytes(Charset.forName("UTF-8"));
	}

	@Implementation
	protected boolean nativeSetRenderer(long handle, String renderer) {
		state(handle).renderer = renderer;
		changed(state(handle));
		return true;
	}

	@Implementation
	protected void nativeSetSelectionColor(long handle, int color) {
		state(handle).selectionColor = color;
	}

	@Implementation
	protected int nativeGetSelectionColor(long handle) {
		return state(handle).selectionColor;
	}
}
