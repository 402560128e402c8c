package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.internal.map.KmlLayerInternal;
import com.esri.core.internal.map.KmlLayerInternal.KmlNodeEventListener;
import com.esri.core.internal.map.KmlLayerInternal.SpatialReferenceCallback;
import com.esri.core.io.UserCredentials;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;

import engine.Engine.MapState;
import engine.ShadowKmlNode.Feature;

/**
 * Stands in for the native engine's KML layer, a layer of the map engine (Engine): it reads a KML
 * file (or a KMZ's first .kml entry) from a path or an http(s) link with an XML parser and keeps its
 * features as nodes (ShadowKmlNode). The layer is in WGS 84 (4326), which it tells its callback once
 * the file is read, or -1 with the error. Found nodes are the visible ones whose geometry lies
 * within the tolerance (pixels) of the screen point of the map showing the layer; selecting
 * highlights them. A time extent hides the nodes whose time lies outside it.
 * Network links are not followed, so nothing refreshes.
 */
@Implements(KmlLayerInternal.class)
public class ShadowKmlLayerInternal {

	static final class Layer {
		SpatialReferenceCallback callback;
		KmlNodeEventListener listener;
		final List<Feature> roots = new ArrayList<Feature>();
		final List<Feature> found = new ArrayList<Feature>();

		List<Feature> all() {
			List<Feature> all = new ArrayList<Feature>();
			for (Feature f : roots)
				f.collect(all);
			return all;
		}
	}

	private static final Map<Long, Layer> LAYERS = new ConcurrentHashMap<Long, Layer>();

	private static Layer layer(long handle) {
		return LAYERS.get(handle);
	}

	@Implementation
	protected static long nativeCreateLayer(SpatialReferenceCallback callback) {
		Layer l = new Layer();
		l.callback = callback;
		long handle = Engine.newLayer(null, "kml").handle;
		LAYERS.put(handle, l);
		return handle;
	}

	@Implementation
	protected static void nativeSetNodeEventListener(long handle, KmlNodeEventListener listener) {
		layer(handle).listener = listener;
	}

	@Implementation
	protected static boolean nativeInitialize(long handle, String url, UserCredentials credentials) {
		final Layer l = layer(handle);
		// The credentials argument is ignored in this stub: an http(s) link is opened with a plain
		// URL stream without them, unlike the library, which uses the credentials to reach secured
		// KML.
		try (InputStream in = new BufferedInputStream(url.toLowerCase().startsWith("http") ? new URL(url).openStream()
				: new FileInputStream(url))) {
			InputStream kml = in;
			in.mark(2);
			if (in.read() == 'P' && in.read() == 'K') {
				in.reset();
				ZipInputStream zip = new ZipInputStream(in);
				for (ZipEntry e = zip.getNextEntry(); e != null && !e.getName().toLowerCase().endsWith(".kml");)
					e = zip.getNextEntry();
				kml = zip;
			} else
				in.reset();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(kml).getDocumentElement();
			l.roots.addAll(ShadowKmlNode.read(root, ShadowKmlNode.styles(root), new long[1]));
		} catch (final Exception e) {
			Engine.post(() -> l.callback.updateSpatialReferenceStatus(-1, e));
			return false;
		}
		Envelope extent = new Envelope();
		for (Feature f : l.all()) {
			f.layer = handle;
			extent.merge(f.extent());
		}
		ShadowLayer.initialized(Engine.layer(handle), 4326, null, Engine.box(extent));
		Engine.post(() -> l.callback.updateSpatialReferenceStatus(4326, null));
		return true;
	}

	@Implementation
	protected static int nativeFindNodes(long handle, double x, double y, int tolerance, int max) {
		Layer l = layer(handle);
		l.found.clear();
		List<MapState> maps = Engine.mapsOf(Engine.layer(handle));
		if (maps.isEmpty() || !maps.get(0).hasView())
			return 0;
		MapState m = maps.get(0);
		double[] p;
		double tol;
		synchronized (Engine.class) {
			p = m.toMap(x, y);
			tol = tolerance * m.res;
		}
		for (Feature f : l.all())
			for (Geometry g : f.geometries)
				if (f.visible && l.found.size() < max && !l.found.contains(f)
						&& GeometryEngine.distance(FeatureFile.project(g, ShadowKmlNode.WGS84, m.sr()),
								new Point(p[0], p[1]), m.sr()) <= tol)
					l.found.add(f);
		return l.found.size();
	}

	@Implementation
	protected static int nativeGetChildNodeCount(long handle) {
		return layer(handle).roots.size();
	}

	@Implementation
	protected static String nativeGetChildNode(long handle, int index) {
		return layer(handle).roots.get(index).json().toString();
	}

	@Implementation
	protected static String nativeGetFoundNode(long handle, int index) {
		return layer(handle).found.get(index).json().toString();
	}

	@Implementation
	protected static void nativeSetSelectedNodeHighlight(long handle, boolean highlight) {
		for (Feature f : layer(handle).found)
			f.highlight = highlight;
	}

	@Implementation
	protected static void nativeSetSelectedNode(long handle, long nodeHandle, boolean selected) {
		((Feature) Handles.get(nodeHandle)).highlight = selected;
	}

	@Implementation
	protected static void nativeClearSelectedNodes(long handle) {
		for (Feature f : layer(handle).all())
			f.highlight = false;
	}

	@Implementation
	protected static boolean nativeHasTimeSeries(long handle) {
		return nativeGetTimeExtent(handle) != null;
	}

	/** From the earliest to the latest time the nodes give. */
	@Implementation
	protected static long[] nativeGetTimeExtent(long handle) {
		long[] extent = null;
		for (Feature f : layer(handle).all())
			for (long t : new long[] { f.begin, f.end })
				if (f.timed && t != Long.MIN_VALUE && t != Long.MAX_VALUE)
					extent = extent == null ? new long[] { t, t } : new long[] { Math.min(extent[0], t),
							Math.max(extent[1], t) };
		return extent;
	}

	@Implementation
	protected static void nativeApplyTimeExtent(long handle, long start, long end) {
		for (Feature f : layer(handle).all())
			if (f.timed)
				f.visible = f.begin <= end && f.end >= start;
	}

	@Implementation
	protected static String nativeGetTimeInfo(long handle) {
		long[] extent = nativeGetTimeExtent(handle);
		return extent == null ? null : "{\"timeExtent\":[" + extent[0] + "," + extent[1] + "]}";
	}
}
