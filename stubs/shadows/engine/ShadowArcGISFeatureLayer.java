package engine;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;

import engine.Engine.GraphicState;
import engine.Engine.LayerState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's feature layer of a feature service (ArcGISFeatureLayer's
 * natives): queries of the features it holds by object id and geometry, and selected features.
 */
@Implements(ArcGISFeatureLayer.class)
public class ShadowArcGISFeatureLayer extends ShadowGraphicsLayer {

	@Implementation
	protected int nativeAddSelectedGraphic(long handle, byte[] shape, String attributes) {
		GraphicState g = new GraphicState();
		g.shape = shape;
		g.attributes = attributes;
		g.selected = true;
		return add(state(handle), g);
	}

	@Implementation
	protected void nativeSetSelectionSymbol(long handle, String symbol) {
		state(handle).selectionSymbol = symbol;
	}

	@Implementation
	protected int[] nativeQueryFeaturesGID(long handle, int[] oids, byte[] shape, String oidField) {
		return ids(query(handle, oids, shape, oidField).keySet());
	}

	@Implementation
	protected int[] nativeQueryOIDs(long handle, int[] oids, byte[] shape, String oidField) {
		return ids(query(handle, oids, shape, oidField).values());
	}

	/**
	 * The graphics (id to object id) whose object id is among those given, if any are, and whose
	 * geometry meets the one given, if one is.
	 */
	private static Map<Integer, Integer> query(long handle, int[] oids, byte[] shape, String oidField) {
		LayerState l = state(handle);
		Geometry area = shape == null ? null : GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
		List<Map.Entry<Integer, GraphicState>> all;
		synchronized (Engine.class) {
			all = new ArrayList<Map.Entry<Integer, GraphicState>>(l.graphics.entrySet());
		}
		Map<Integer, Integer> out = new LinkedHashMap<Integer, Integer>();
		for (Map.Entry<Integer, GraphicState> e : all) {
			Object oid = e.getValue().attributes == null ? null
					: JsonUtil.jniJsonToMap(e.getValue().attributes).get(oidField);
			if (!(oid instanceof Number))
				continue;
			boolean listed = oids == null;
			for (int i = 0; oids != null && i < oids.length && !listed; i++)
				listed = oids[i] == ((Number) oid).intValue();
			Geometry g = e.getValue().geometry();
			if (listed && (area == null || g != null && GeometryEngine.intersects(area, g, l.sr())))
				out.put(e.getKey(), ((Number) oid).intValue());
		}
		return out;
	}
}
