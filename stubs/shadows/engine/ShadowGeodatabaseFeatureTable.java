/*
 * Maps the base feature table's native calls onto the layer that
 * GeodatabaseFile.of(handle).layer(id) returns. Schema answers come from that layer's metadata,
 * and reads, writes and counts from SQL on its table, gdb_deletes and gdb_attachments. Rows count
 * as added or updated by the value in their gdb_edit column. Deleted rows are counted and listed
 * from gdb_deletes.
 */
package engine;

import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.GeodatabaseFile.Layer;

/**
 * Stands in for the native engine's geodatabase tables: rows, geometries (Esri JSON in the SHAPE
 * column, Esri shape bytes across the boundary), attributes (the engine's attribute JSON),
 * attachments and the edits pending since the last sync, on the geodatabase's SQLite file.
 */
@Implements(GeodatabaseFeatureTable.class)
public class ShadowGeodatabaseFeatureTable {

	static Layer layer(long handle, int id) {
		return GeodatabaseFile.of(handle).layer(id);
	}

	@Implementation
	protected String nativeGetSchema(long handle, int id) {
		return layer(handle, id).info.toString();
	}

	@Implementation
	protected String nativeGetGlobalId(long handle, int id) {
		return layer(handle, id).globalIdField;
	}

	@Implementation
	protected boolean nativeIsTable(long handle, int id) {
		return layer(handle, id).geometryType == null;
	}

	@Implementation
	protected boolean nativeAttachmentsEnabled(long handle, int id) {
		return layer(handle, id).info.path("hasAttachments").asBoolean();
	}

	@Implementation
	protected String nativeGetRowId(long handle, int id) {
		return layer(handle, id).oidField;
	}

	@Implementation
	protected boolean nativeCanUpdate(long handle, int id, long oid) {
		return GeodatabaseFile.of(handle).exists(layer(handle, id), oid);
	}

	@Implementation
	protected boolean nativeCanDelete(long handle, int id, long oid) {
		return GeodatabaseFile.of(handle).exists(layer(handle, id), oid);
	}

	@Implementation
	protected long[] nativeCheckIDs(long handle, int id, long[] rows) {
		return GeodatabaseFile.of(handle).existing(layer(handle, id), rows);
	}

	@Implementation
	protected int nativeGetSpatialReference(long handle, int id) {
		return GeodatabaseFile.of(handle).wkid();
	}

	@Implementation
	protected long[] nativeAddFeature(long handle, int id, String json) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(id);
		List<Object[]> features = GeodatabaseFile.features(json, true);
		long[] ids = new long[features.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = file.insert(l, (Map<String, Object>) features.get(i)[0], (Geometry) features.get(i)[1], null, "add");
		return ids;
	}

	@Implementation
	protected long nativeGetAddCount(long handle, int id) {
		return editCount(handle, id, "add");
	}

	@Implementation
	protected long nativeGetUpdateCount(long handle, int id) {
		return editCount(handle, id, "update");
	}

	private static long editCount(long handle, int id, String edit) {
		return GeodatabaseFile.of(handle).count("SELECT COUNT(*) FROM " + GeodatabaseFile.quote(layer(handle, id).table)
				+ " WHERE gdb_edit = ?", edit);
	}

	@Implementation
	protected long nativeGetDeleteCount(long handle, int id) {
		return GeodatabaseFile.of(handle).count("SELECT COUNT(*) FROM gdb_deletes WHERE layer_id = ? AND is_attachment = 0",
				Integer.toString(id));
	}

	@Implementation
	protected long nativeGetRowCount(long handle, int id) {
		return GeodatabaseFile.of(handle).count("SELECT COUNT(*) FROM " + GeodatabaseFile.quote(layer(handle, id).table));
	}

	@Implementation
	protected String nativeGetAttributes(long handle, int id, long objectID, String[] fieldNames) {
		Map<String, Object> attributes = GeodatabaseFile.of(handle).attributes(layer(handle, id), objectID, fieldNames);
		return attributes.isEmpty() ? null : JsonUtil.mapToJniJson(attributes);
	}

	@Implementation
	protected void nativeDeleteRows(long handle, int id, long[] rows) {
		GeodatabaseFile.of(handle).delete(layer(handle, id), rows);
	}

	@Implementation
	protected void nativeUpdateGeometry(long handle, int id, long objectID, byte[] esriShape) {
		GeodatabaseFile.of(handle).update(layer(handle, id), objectID, null,
				GeometryEngine.geometryFromEsriShape(esriShape, Geometry.Type.UNKNOWN), true);
	}

	@Implementation
	protected byte[] nativeGetGeometry(long handle, int id, long objectID) {
		Geometry g = GeodatabaseFile.of(handle).geometry(layer(handle, id), objectID);
		return g == null ? null : GeometryEngine.geometryToEsriShape(g);
	}

	@Implementation
	protected void nativeUpdateAttributes(long handle, int id, long objectID, String attributes) {
		List<Object[]> features = GeodatabaseFile.features(attributes, true);
		GeodatabaseFile.of(handle).update(layer(handle, id), objectID, (Map<String, Object>) features.get(0)[0], null, true);
	}

	@Implementation
	protected String nativeQueryAttachmentInfos(long handle, int id, long featureId) {
		return GeodatabaseFile.of(handle).attachmentInfos(layer(handle, id), featureId).toString();
	}

	@Implementation
	protected long nativeAddAttachment(long handle, int id, long featureId, String path, String type, String name) {
		return GeodatabaseFile.of(handle).addAttachment(layer(handle, id), featureId, GeodatabaseFile.readFile(path), type,
				name, null, "add");
	}

	@Implementation
	protected void nativeUpdateAttachment(long handle, int id, long featureId, long attachId, String path, String type,
			String name) {
		GeodatabaseFile.of(handle).updateAttachment(layer(handle, id), featureId, attachId, GeodatabaseFile.readFile(path),
				type, name);
	}

	@Implementation
	protected byte[] nativeRetrieveAttachment(long handle, int id, long featureId, long attachId) {
		Object[] attachment = GeodatabaseFile.of(handle).attachment(layer(handle, id), featureId, attachId);
		return attachment == null ? null : (byte[]) attachment[0];
	}

	@Implementation
	protected void nativeDeleteAttachment(long handle, int id, long featureId, long attachId) {
		GeodatabaseFile.of(handle).deleteAttachment(layer(handle, id), featureId, attachId);
	}

	@Implementation
	protected double[] nativeGetExtent(long handle, int id) {
		return GeodatabaseFile.of(handle).extent(layer(handle, id));
	}

	@Implementation
	protected String nativeGetInsertedRows(long handle, int id, boolean withDetails, long base) {
		return GeodatabaseFile.of(handle).featuresJson(layer(handle, id), "gdb_edit = ?", "add");
	}

	@Implementation
	protected String nativeGetChangedRows(long handle, int id, boolean withDetails, long base) {
		return GeodatabaseFile.of(handle).featuresJson(layer(handle, id), "gdb_edit = ?", "update");
	}

	/**
	 * Deleted rows are gone: each is given by its object id and GlobalID.
	 */
	@Implementation
	protected String nativeGetDeletedRows(long handle, int id, boolean withDetails, long base) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(id);
		StringBuilder out = new StringBuilder("{\"features\":[");
		try (android.database.Cursor c = file.db.rawQuery("SELECT OBJECTID, GlobalID FROM gdb_deletes WHERE layer_id = ? "
				+ "AND is_attachment = 0", new String[] { Integer.toString(id) })) {
			while (c.moveToNext()) {
				Map<String, Object> attributes = GeodatabaseFile.map(l.oidField, c.getLong(0));
				if (l.globalIdField != null)
					attributes.put(l.globalIdField, c.getString(1));
				out.append(c.isFirst() ? "" : ",").append("{\"attributes\":").append(JsonUtil.mapToJniJson(attributes))
						.append('}');
			}
		}
		return out.append("]}").toString();
	}
}
