/*
 * Stands in for FeatureLayer's natives by keeping each layer's state in an Engine LayerState: the
 * layer is set up from its feature table's spatial reference and extent. Hit tests turn the screen
 * point into map units through the first map showing the layer, then query the table for ids
 * inside a square of tolerance times the map's resolution. They drop hidden ids and stop at the
 * limit when it is positive. Selection, hidden ids and these collections are changed under the
 * Engine class lock. The renderer, selection color, labels and definition expression are only
 * stored and handed back.
 */
package engine;

import com.esri.android.map.FeatureLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.table.FeatureTable;
import com.esri.core.tasks.query.QueryParameters;

import engine.Engine.LayerState;
import engine.Engine.MapState;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's feature layer of a feature table (FeatureLayer's natives): the
 * layer draws its table (a geodatabase, geopackage or shapefile table), so it finds the features
 * at a screen point by querying the table around it; it keeps the selection, the hidden features
 * and the renderer.
 */
@Implements(FeatureLayer.class)
public class ShadowFeatureLayer extends ShadowLayer {

	@Implementation
	protected long nativeCreateLayer() {
		return Engine.newLayer(layer, "feature").handle;
	}

	@Implementation
	protected boolean nativeInitializeFromGDB(long handle, long geodatabase, int layerId) {
		return initializeFromTable(handle);
	}

	@Implementation
	protected boolean nativeInitializeFromGpkg(long handle, long geopackage, String table) {
		return initializeFromTable(handle);
	}

	private boolean initializeFromTable(long handle) {
		FeatureTable table = ((FeatureLayer) layer).getFeatureTable();
		SpatialReference sr = table.getSpatialReference();
		return initialized(state(handle), sr == null ? -1 : sr.getID(), sr == null ? null : sr.getText(),
				Engine.box(table.getExtent()));
	}

	@Implementation
	protected int nativeGetGeometryType(long handle) {
		Object type = Engine.upcall(((FeatureLayer) layer).getFeatureTable(), "getGeometryType", new Class<?>[0]);
		return type == Geometry.Type.POINT ? 513 : type == Geometry.Type.MULTIPOINT ? 8710
				: type == Geometry.Type.POLYLINE ? 25607 : type == Geometry.Type.POLYGON ? 27656
						: type == Geometry.Type.ENVELOPE ? 3077 : 0;
	}

	/**
	 * The visible features within the tolerance (in pixels) of the screen point, by a query of the
	 * table for the square of that size around it.
	 */
	@Implementation
	protected long[] nativeGetFeaturesAt(long handle, long queryParameters, double x, double y, int tolerance,
			int limit) {
		LayerState l = state(handle);
		List<MapState> maps = Engine.mapsOf(l);
		if (maps.isEmpty() || !maps.get(0).hasView())
			return new long[0];
		MapState m = maps.get(0);
		double[] p;
		double tol;
		synchronized (Engine.class) {
			p = m.toMap(x, y);
			tol = tolerance * m.res;
		}
		QueryParameters query = new QueryParameters();
		query.setGeometry(new Envelope(p[0] - tol, p[1] - tol, p[0] + tol, p[1] + tol));
		query.setInSpatialReference(m.sr());
		return select(l, found(query), limit);
	}

	private long[] found(QueryParameters query) {
		final long[][] out = new long[1][];
		try {
			((FeatureLayer) layer).getFeatureTable().queryIds(query, new CallbackListener<long[]>() {
				public void onCallback(long[] ids) {
					out[0] = ids;
				}

				public void onError(Throwable e) {
				}
			}).get();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out[0] == null ? new long[0] : out[0];
	}

	private static long[] select(LayerState l, long[] ids, int limit) {
		List<Long> out = new ArrayList<Long>();
		synchronized (Engine.class) {
			for (long id : ids)
				if (!l.hiddenIds.contains(id) && (limit <= 0 || out.size() < limit))
					out.add(id);
		}
		long[] a = new long[out.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = out.get(i);
		return a;
	}

	@Implementation
	protected void nativeSetFeaturesVisible(long handle, long[] oids, boolean visible) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			for (long oid : oids)
				if (visible)
					l.hiddenIds.remove(oid);
				else
					l.hiddenIds.add(oid);
		}
	}

	@Implementation
	protected boolean nativeSetSelectionIDs(long handle, long[] ids, boolean select) {
		LayerState l = state(handle);
		synchronized (Engine.class) {
			for (long id : ids)
				if (select)
					l.selectedIds.add(id);
				else
					l.selectedIds.remove(id);
		}
		return true;
	}

	@Implementation
	protected boolean nativeUnselectFeature(long handle, long oid) {
		return nativeSetSelectionIDs(handle, new long[] { oid }, false);
	}

	@Implementation
	protected boolean nativeUnselectFeatures(long handle, long[] oids) {
		return nativeSetSelectionIDs(handle, oids, false);
	}

	@Implementation
	protected boolean nativeRemoveAllSelection(long handle) {
		synchronized (Engine.class) {
			state(handle).selectedIds.clear();
		}
		return true;
	}

	@Implementation
	protected boolean nativeIsFeatureSelected(long handle, long oid) {
		synchronized (Engine.class) {
			return state(handle).selectedIds.contains(oid);
		}
	}

	@Implementation
	protected long[] nativeGetSelectionIDs(long handle) {
		synchronized (Engine.class) {
			List<Long> ids = new ArrayList<Long>(state(handle).selectedIds);
			long[] a = new long[ids.size()];
			for (int i = 0; i < a.length; i++)
				a[i] = ids.get(i);
			return a;
		}
	}

	@Implementation
	protected void nativeSetSelectionColor(long handle, int color) {
		state(handle).selectionColor = color;
	}

	@Implementation
	protected int nativeGetSelectionColor(long handle) {
		return state(handle).selectionColor;
	}

	@Implementation
	protected boolean nativeSetRenderer(long handle, String renderer) {
		state(handle).renderer = renderer;
		return true;
	}

	@Implementation
	protected byte[] nativeGetRenderer(long handle) {
		String r = state(handle).renderer;
		return r == null ? null : r.getBytes(Charset.forName("UTF-8"));
	}

	@Implementation
	protected void nativeSetDefinitionExpression(long handle, String expression) {
		state(handle).definitionExpression = expression;
	}

	@Implementation
	protected void nativeEnableLabels(long handle, boolean enable) {
		state(handle).labels = enable;
	}

	@Implementation
	protected void nativeEnableCallback(long handle, boolean register) {
		state(handle).callback = register;
	}
}
