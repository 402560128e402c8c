/*
 * Answers each table query by looking up the FeatureFile of the handle and reading its first
 * table, returning geometries as Esri shape bytes and attributes as JSON.
 */
package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geodatabase.ShapefileFeatureTable;
import com.esri.core.internal.util.JsonUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.FeatureFile.Table;

/**
 * Stands in for the native engine's shapefile table: the one table of a shapefile read as a
 * FeatureFile, in the shapefile's own spatial reference.
 */
@Implements(ShapefileFeatureTable.class)
public class ShadowShapefileFeatureTable {

	private static Table table(long handle) {
		return FeatureFile.of(handle).table(0);
	}

	@Implementation
	protected long nativeGetRowCount(long handle) {
		return FeatureFile.of(handle).count(table(handle));
	}

	@Implementation
	protected String nativeGetRowIdFieldName(long handle) {
		return table(handle).id;
	}

	@Implementation
	protected String nativeGetFields(long handle) {
		return FeatureFile.of(handle).fieldsJson(table(handle));
	}

	@Implementation
	protected int nativeGetSpatialReference(long handle) {
		return table(handle).sr == null ? 0 : table(handle).sr.getID();
	}

	@Implementation
	protected String nativeGetGeometryType(long handle) {
		return table(handle).geometryType;
	}

	@Implementation
	protected byte[] nativeGetGeometry(long handle, long id) {
		Geometry g = FeatureFile.of(handle).geometry(table(handle), id);
		return g == null ? null : GeometryEngine.geometryToEsriShape(g);
	}

	@Implementation
	protected String nativeGetAttributes(long handle, long id) {
		return JsonUtil.mapToJniJson(FeatureFile.of(handle).attributes(table(handle), id));
	}

	@Implementation
	protected double[] nativeGetExtent(long handle) {
		Envelope e = FeatureFile.of(handle).extent(table(handle));
		return e == null ? null : new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() };
	}

	@Implementation
	protected long[] nativeCheckIDs(long handle, long[] ids) {
		return FeatureFile.of(handle).check(table(handle), ids);
	}
}
