package engine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stands in for the native map engine: the state behind the handles of maps and layers (extent,
 * resolution, rotation, spatial reference, layer order, graphics, selection, tiles and images
 * received), kept so that the Java side's answers are right. It draws no pixels. Where the engine
 * calls back into Java it does so too, on the main looper as the engine's render thread would:
 * a map takes the spatial reference of its first layer that has one (spatialReferenceInitialized),
 * each layer hears whether it fits the map (updateSpatialReferenceStatus), and after each change of
 * the view a frame asks for a redraw (requestRender) and for the tiles, images and picture symbol
 * images it lacks (TiledServiceLayer.requestTile, DynamicLayer.requestImage,
 * MapSurface.requestResourceDownload).
 */
final class Engine {

	/** Scales are worked out at the DPI of the tiling schemes' scales. */
	static final double SCALE_DPI = 96;
	static final double METERS_PER_DEGREE = 111319.49079327357;
	/** More tiles than this for one frame means a view the layer doesn't serve; none are asked. */
	static final int MAX_TILES = 256;

	private static long nextHandle = 1;
	static final Map<Long, MapState> maps = new HashMap<Long, MapState>();
	static final Map<Long, LayerState> layers = new HashMap<Long, LayerState>();

	private Engine() {
	}

	static synchronized long newHandle() {
		return nextHandle++;
	}

	static synchronized MapState map(long handle) {
		return maps.get(handle);
	}

	static synchronized LayerState layer(long handle) {
		return layers.get(handle);
	}

	static synchronized LayerState newLayer(Object javaLayer, String kind) {
		LayerState l = new LayerState(newHandle(), javaLayer, kind);
		layers.put(l.handle, l);
		return l;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Calls a method of the Java side by name, as the engine calls its Java peers.
	 */
	static Object upcall(Object target, String name, Class<?>[] types, Object... args) {
		if (target == null)
			return null;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m.invoke(target, args);
			} catch (NoSuchMethodException e) {
				// look further up
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalStateException("No " + name + " in " + target.getClass());
	}

	static double[] box(Envelope e) {
		return e == null || e.isEmpty() ? null : new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() };
	}

	/**
	 * A map: its view (center, resolution, rotation on a surface of the view's size), its spatial
	 * reference and its layers, bottom first.
	 */
	static final class MapState {
		final long handle;
		final WeakReference<View> surface;
		int width, height;
		final float dpi;
		int wkid = -1;
		String wkt;
		boolean srSet;
		double cx = Double.NaN, cy = Double.NaN, res = Double.NaN, rotation;
		double minRes = Double.NaN, maxRes = Double.NaN, minScale, maxScale;
		double[] maxExtent;
		/** An extent to show once the map has a spatial reference and a size. */
		double[] pendingExtent;
		/** The extent the view was fitted to, fitted again if the view's size changes before any move. */
		double[] fitted;
		int fittedWidth, fittedHeight;
		boolean wrapAround;
		final List<Long> layers = new ArrayList<Long>();
		/** The images of picture symbols, by URL, as the map's downloads brought them. */
		final Map<String, byte[]> resources = new HashMap<String, byte[]>();
		final Set<String> resourcesAsked = new HashSet<String>();
		final Set<String> resourceErrors = new HashSet<String>();
		long gpsLayer;
		boolean framePending;

		MapState(long handle, View surface, int width, int height, float dpi) {
			this.handle = handle;
			this.surface = new WeakReference<View>(surface);
			this.width = width;
			this.height = height;
			this.dpi = dpi;
		}

		int width() {
			View v = surface.get();
			return v != null && v.getWidth() > 0 ? v.getWidth() : width;
		}

		int height() {
			View v = surface.get();
			return v != null && v.getHeight() > 0 ? v.getHeight() : height;
		}

		SpatialReference sr() {
			return !srSet ? null : wkid > 0 ? SpatialReference.create(wkid) : SpatialReference.create(wkt);
		}

		/** Map units per meter on the ground, for scales. */
		double metersPerUnit() {
			SpatialReference sr = sr();
			Unit u = sr == null ? null : sr.getUnit();
			if (u == null)
				return 1;
			if (u.getUnitType() == Unit.UnitType.ANGULAR)
				return Unit.convertUnits(1, u, Unit.create(9102)) * METERS_PER_DEGREE;
			return Unit.convertUnits(1, u, Unit.create(9001));
		}

		double scaleOf(double resolution) {
			return resolution * metersPerUnit() * SCALE_DPI / 0.0254;
		}

		double resolutionOf(double scale) {
			return scale / (metersPerUnit() * SCALE_DPI / 0.0254);
		}

		boolean hasView() {
			refit();
			return srSet && !Double.isNaN(cx) && !Double.isNaN(res) && res > 0;
		}

		/** The view was fitted before the surface had its size: fit it again now that it has one. */
		private void refit() {
			if (fitted != null && (fittedWidth != width() || fittedHeight != height()))
				fit(fitted);
		}

		double clamp(double r) {
			double lo = minRes, hi = maxRes;
			if (maxScale > 0)
				lo = Double.isNaN(lo) ? resolutionOf(maxScale) : Math.max(lo, resolutionOf(maxScale));
			if (minScale > 0)
				hi = Double.isNaN(hi) ? resolutionOf(minScale) : Math.min(hi, resolutionOf(minScale));
			if (!Double.isNaN(lo) && r < lo)
				r = lo;
			if (!Double.isNaN(hi) && r > hi)
				r = hi;
			return r;
		}

		/** Shows the whole box, centered. */
		void fit(double[] b) {
			int w = width(), h = height();
			cx = (b[0] + b[2]) / 2;
			cy = (b[1] + b[3]) / 2;
			res = clamp(Math.max((b[2] - b[0]) / w, (b[3] - b[1]) / h));
			fitted = b;
			fittedWidth = w;
			fittedHeight = h;
		}

		/** A move of the view by the user ends the fitting to the initial extent. */
		void moved() {
			refit();
			fitted = null;
		}

		double[] toMap(double sx, double sy) {
			double dx = (sx - width() / 2.0) * res, dy = (height() / 2.0 - sy) * res;
			double a = Math.toRadians(rotation);
			return new double[] { cx + dx * Math.cos(a) - dy * Math.sin(a), cy + dx * Math.sin(a) + dy * Math.cos(a) };
		}

		double[] toScreen(double mx, double my) {
			double dx = mx - cx, dy = my - cy;
			double a = Math.toRadians(rotation);
			double sx = (dx * Math.cos(a) + dy * Math.sin(a)) / res, sy = (-dx * Math.sin(a) + dy * Math.cos(a)) / res;
			return new double[] { width() / 2.0 + sx, height() / 2.0 - sy };
		}

		/** The box around the four corners of the view. */
		double[] extent() {
			double[] e = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
			for (double[] c : new double[][] { toMap(0, 0), toMap(width(), 0), toMap(0, height()), toMap(width(), height()) }) {
				e[0] = Math.min(e[0], c[0]);
				e[1] = Math.min(e[1], c[1]);
				e[2] = Math.max(e[2], c[0]);
				e[3] = Math.max(e[3], c[1]);
			}
			return e;
		}

		/** Changes the resolution keeping the map point under the screen point where it is. */
		void zoomAt(double newRes, double sx, double sy) {
			double[] p = toMap(sx, sy);
			res = clamp(newRes);
			double[] q = toMap(sx, sy);
			cx += p[0] - q[0];
			cy += p[1] - q[1];
		}

		/** The layers of the map and of its group layers, bottom first. */
		List<LayerState> allLayers() {
			List<LayerState> out = new ArrayList<LayerState>();
			for (long h : layers)
				collect(Engine.layers.get(h), out);
			return out;
		}

		private static void collect(LayerState l, List<LayerState> out) {
			if (l == null)
				return;
			out.add(l);
			for (long h : l.children)
				collect(Engine.layers.get(h), out);
		}
	}

	/**
	 * A layer: what its Java peer set on it, what it was initialized with, and what the engine
	 * received for it (tiles, images, graphics).
	 */
	static final class LayerState {
		final long handle;
		final WeakReference<Object> java;
		final String kind;
		boolean visible = true;
		float opacity = 1, dpi = 96;
		String name;
		double minScale, maxScale;
		double[] initialExtent, fullExtent;
		int wkid = -1;
		String wkt;
		/** Whether the layer's own initialize went through. */
		boolean initialized;
		/** The last spatial reference status told to the layer, or null before any. */
		Integer srStatus;
		final List<Long> children = new ArrayList<Long>();
		// tiled layers
		double originX, originY;
		double[] scales, resolutions;
		int tileWidth, tileHeight;
		String cachePath;
		final Map<String, Integer> tiles = new HashMap<String, Integer>();
		final Set<String> requested = new HashSet<String>();
		float brightness, contrast, gamma = 1;
		// dynamic layers
		double[] imageRequested, imageExtent;
		int imageLength;
		// graphics layers
		final Map<Integer, GraphicState> graphics = new LinkedHashMap<Integer, GraphicState>();
		int nextUid = 1;
		String renderer, selectionSymbol;
		int selectionColor = 0xff00ffff;
		int renderingMode, markerRotationMode;
		// feature layers
		final Set<Long> selectedIds = new HashSet<Long>();
		final Set<Long> hiddenIds = new HashSet<Long>();
		String definitionExpression;
		boolean labels, callback;

		LayerState(long handle, Object java, String kind) {
			this.handle = handle;
			this.java = new WeakReference<Object>(java);
			this.kind = kind;
		}

		SpatialReference sr() {
			return wkid > 0 ? SpatialReference.create(wkid) : wkt != null && wkt.length() > 0 ? SpatialReference.create(wkt) : null;
		}

		/** The level of detail whose resolution is nearest the map's. */
		int level(MapState map) {
			if (resolutions == null || resolutions.length == 0 || !map.hasView())
				return -1;
			int best = 0;
			for (int i = 1; i < resolutions.length; i++)
				if (Math.abs(Math.log(resolutions[i] / map.res)) < Math.abs(Math.log(resolutions[best] / map.res)))
					best = i;
			return best;
		}
	}

	static final class GraphicState {
		byte[] shape;
		String symbol, attributes;
		int drawOrder;
		boolean visible = true, selected;

		Geometry geometry() {
			return shape == null ? null : GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
		}
	}

	/** The maps holding the layer, directly or in a group. */
	static synchronized List<MapState> mapsOf(LayerState layer) {
		List<MapState> out = new ArrayList<MapState>();
		for (MapState m : maps.values())
			if (m.allLayers().contains(layer))
				out.add(m);
		return out;
	}

	/**
	 * What the engine does after a layer was initialized or added: a map without a spatial reference
	 * takes that of its first layer that has one, and each initialized layer hears whether it fits.
	 */
	static void layersChanged(LayerState layer) {
		for (MapState m : mapsOf(layer))
			check(m);
	}

	static void check(final MapState map) {
		final List<Runnable> calls = new ArrayList<Runnable>();
		synchronized (Engine.class) {
			if (!map.srSet) {
				for (long h : map.layers) {
					LayerState l = layers.get(h);
					LayerState src = l != null && "group".equals(l.kind) && !l.children.isEmpty() ? layers.get(l.children.get(0)) : l;
					if (src == null || !src.initialized)
						break;
					if (src.sr() == null)
						continue;
					adopt(map, src);
					final View surface = map.surface.get();
					calls.add(new Runnable() {
						public void run() {
							upcall(surface, "spatialReferenceInitialized", new Class<?>[0]);
						}
					});
					break;
				}
			}
			if (map.srSet) {
				for (LayerState l : map.allLayers()) {
					boolean ready = l.initialized || "group".equals(l.kind) && !l.children.isEmpty()
							&& layers.get(l.children.get(0)) != null && layers.get(l.children.get(0)).initialized;
					if (!ready || l.srStatus != null)
						continue;
					SpatialReference sr = "group".equals(l.kind) ? layers.get(l.children.get(0)).sr() : l.sr();
					// Tiles can't be drawn in another spatial reference; everything else is projected.
					final int status = sr == null || sr.equals(map.sr()) || l.resolutions == null ? 1 : 0;
					l.srStatus = status;
					final Object peer = l.java.get();
					calls.add(new Runnable() {
						public void run() {
							upcall(peer, "updateSpatialReferenceStatus", new Class<?>[] { int.class }, status);
						}
					});
				}
			}
		}
		if (!calls.isEmpty()) {
			post(new Runnable() {
				public void run() {
					for (Runnable r : calls)
						r.run();
				}
			});
			frame(map);
		}
	}

	private static void adopt(MapState map, LayerState basemap) {
		map.srSet = true;
		map.wkid = basemap.wkid;
		map.wkt = basemap.wkt;
		if (map.maxExtent == null)
			map.maxExtent = basemap.fullExtent;
		if (basemap.resolutions != null && basemap.resolutions.length > 0) {
			double lo = Double.MAX_VALUE, hi = 0;
			for (double r : basemap.resolutions) {
				lo = Math.min(lo, r);
				hi = Math.max(hi, r);
			}
			if (Double.isNaN(map.minRes))
				map.minRes = lo;
			if (Double.isNaN(map.maxRes))
				map.maxRes = hi;
		}
		if (!Double.isNaN(map.cx) && !Double.isNaN(map.res))
			return;
		double[] e = map.pendingExtent != null ? map.pendingExtent
				: basemap.initialExtent != null ? basemap.initialExtent : basemap.fullExtent;
		if (e != null)
			map.fit(e);
		else if (!Double.isNaN(map.cx))
			map.res = map.clamp(1);
	}

	/**
	 * A frame after a change of the view: the map is asked to redraw, and the visible layers are
	 * asked for the tiles and images of the new view that they haven't got.
	 */
	static void frame(final MapState map) {
		synchronized (Engine.class) {
			if (map.framePending)
				return;
			map.framePending = true;
		}
		post(new Runnable() {
			public void run() {
				List<Runnable> calls = new ArrayList<Runnable>();
				synchronized (Engine.class) {
					map.framePending = false;
					if (!maps.containsKey(map.handle))
						return;
					if (map.hasView())
						for (LayerState l : map.allLayers())
							if (l.visible && l.srStatus != null && l.srStatus > 0)
								ask(map, l, calls);
				}
				upcall(map.surface.get(), "requestRender", new Class<?>[] { boolean.class }, false);
				for (Runnable r : calls)
					r.run();
			}
		});
	}

	private static void ask(final MapState map, final LayerState l, List<Runnable> calls) {
		final Object peer = l.java.get();
		// Picture symbols that name only a URL: the map is asked to download their images.
		List<String> symbols = new ArrayList<String>();
		symbols.add(l.renderer);
		for (GraphicState g : l.graphics.values())
			symbols.add(g.symbol);
		for (String symbol : symbols)
			for (final String url : pictureUrls(symbol))
				if (!map.resources.containsKey(url) && map.resourcesAsked.add(url))
					calls.add(new Runnable() {
						public void run() {
							upcall(map.surface.get(), "requestResourceDownload", new Class<?>[] { String.class }, url);
						}
					});
		if ("tiled".equals(l.kind) && l.fullExtent != null) {
			final int level = l.level(map);
			if (level < 0)
				return;
			double[] e = map.extent();
			double xmin = Math.max(e[0], l.fullExtent[0]), xmax = Math.min(e[2], l.fullExtent[2]);
			double ymin = Math.max(e[1], l.fullExtent[1]), ymax = Math.min(e[3], l.fullExtent[3]);
			if (xmin >= xmax || ymin >= ymax)
				return;
			double tw = l.tileWidth * l.resolutions[level], th = l.tileHeight * l.resolutions[level];
			int col0 = (int) Math.floor((xmin - l.originX) / tw), col1 = (int) Math.ceil((xmax - l.originX) / tw) - 1;
			int row0 = (int) Math.floor((l.originY - ymax) / th), row1 = (int) Math.ceil((l.originY - ymin) / th) - 1;
			col0 = Math.max(col0, 0);
			row0 = Math.max(row0, 0);
			if ((long) (col1 - col0 + 1) * (row1 - row0 + 1) > MAX_TILES)
				return;
			for (int row = row0; row <= row1; row++)
				for (int col = col0; col <= col1; col++) {
					final String key = level + "/" + col + "/" + row;
					if (l.tiles.containsKey(key) || !l.requested.add(key))
						continue;
					final int c = col, r = row;
					calls.add(new Runnable() {
						public void run() {
							upcall(peer, "requestTile", new Class<?>[] { int.class, int.class, int.class }, level, c, r);
						}
					});
				}
		} else if ("dynamic".equals(l.kind)) {
			final double[] e = map.extent();
			if (java.util.Arrays.equals(e, l.imageRequested))
				return;
			l.imageRequested = e;
			final int w = map.width(), h = map.height();
			calls.add(new Runnable() {
				public void run() {
					upcall(peer, "requestImage", new Class<?>[] { int.class, int.class, double.class, double.class,
							double.class, double.class }, w, h, e[0], e[1], e[2], e[3]);
				}
			});
		}
	}

	/** The URLs of the picture symbols in the JSON that carry no image of their own. */
	static List<String> pictureUrls(String json) {
		List<String> out = new ArrayList<String>();
		if (json != null && json.contains("\"url\""))
			try {
				collectUrls(new ObjectMapper().readTree(json), out);
			} catch (java.io.IOException e) {
				// not JSON: no symbols
			}
		return out;
	}

	private static void collectUrls(JsonNode node, List<String> out) {
		if (node.has("url") && !node.has("imageData") && node.path("url").isTextual())
			out.add(node.path("url").asText());
		for (JsonNode child : node)
			collectUrls(child, out);
	}

	/** A geometry of a layer in the spatial reference of the map. */
	static Geometry inMap(MapState map, LayerState layer, Geometry g) {
		SpatialReference lsr = layer.sr(), msr = map.sr();
		return g == null || lsr == null || msr == null || lsr.equals(msr) ? g : GeometryEngine.project(g, lsr, msr);
	}
}
