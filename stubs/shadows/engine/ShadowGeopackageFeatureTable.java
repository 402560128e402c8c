/*
 * Each call finds its table through FeatureFile by handle and index. Get the index from
 * nativeGetTableIndex first: it matches names ignoring case and gives -1 when none matches.
 * Geometries and extents are projected from the table's own reference into WGS 84 on the way out,
 * and edits pass WGS 84 as their reference.
 */
package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geodatabase.GeopackageFeatureTable;
import com.esri.core.internal.util.JsonUtil;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.FeatureFile.Table;

/**
 * Stands in for the native engine's GeoPackage feature tables (see FeatureFile): rows are read and
 * edited in the file. The table is shown in WGS 84 as the Java side takes it: geometries are
 * projected between it and the table's own spatial reference.
 */
@Implements(GeopackageFeatureTable.class)
public class ShadowGeopackageFeatureTable {

	static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static Table table(long handle, int index) {
		return FeatureFile.of(handle).table(index);
	}

	@Implementation
	protected int nativeGetTableIndex(long handle, String name) {
		FeatureFile f = FeatureFile.of(handle);
		for (int i = 0; i < f.tables.size(); i++)
			if (f.tables.get(i).name.equalsIgnoreCase(name))
				return i;
		return -1;
	}

	@Implementation
	protected String nativeGetFields(long handle, int index) {
		return FeatureFile.of(handle).fieldsJson(table(handle, index));
	}

	@Implementation
	protected String nativeGetRowId(long handle, int index) {
		return table(handle, index).id;
	}

	@Implementation
	protected String nativeGetGeometryType(long handle, int index) {
		return table(handle, index).geometryType;
	}

	@Implementation
	protected long nativeGetRowCount(long handle, int index) {
		return FeatureFile.of(handle).count(table(handle, index));
	}

	@Implementation
	protected long[] nativeCheckIDs(long handle, int index, long[] ids) {
		return FeatureFile.of(handle).check(table(handle, index), ids);
	}

	@Implementation
	protected String nativeGetAttributes(long handle, int index, long id) {
		return JsonUtil.mapToJniJson(FeatureFile.of(handle).attributes(table(handle, index), id));
	}

	@Implementation
	protected byte[] nativeGetGeometry(long handle, int index, long id) {
		Table t = table(handle, index);
		Geometry g = FeatureFile.of(handle).geometry(t, id);
		return g == null ? null : GeometryEngine.geometryToEsriShape(FeatureFile.project(g, t.sr, WGS84));
	}

	@Implementation
	protected double[] nativeGetExtent(long handle, int index) {
		Table t = table(handle, index);
		Envelope e = FeatureFile.of(handle).extent(t);
		if (e == null)
			return null;
		e = (Envelope) FeatureFile.project(e, t.sr, WGS84);
		return new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() };
	}

	@Implementation
	protected long[] nativeAddFeature(long handle, int index, String json) {
		return FeatureFile.of(handle).add(table(handle, index), json, WGS84);
	}

	@Implementation
	protected void nativeUpdateGeometry(long handle, int index, long id, byte[] shape) {
		FeatureFile.of(handle).update(table(handle, index), id, null,
				GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN), WGS84);
	}

	@Implementation
	protected void nativeUpdateAttributes(long handle, int index, long id, String json) {
		Map<String, Object> attributes = (Map<String, Object>) GeodatabaseFile.features(json, true).get(0)[0];
		FeatureFile.of(handle).update(table(handle, index), id, attributes, null, WGS84);
	}

	@Implementation
	protected void nativeDeleteRows(long handle, int index, long[] ids) {
		FeatureFile.of(handle).delete(table(handle, index), ids);
	}
}
