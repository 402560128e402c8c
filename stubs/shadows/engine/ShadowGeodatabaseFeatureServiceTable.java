/*
 * Backs the feature service table's native calls with SQL on the cache database that
 * GeodatabaseFile.of(handle) opens for the handle. Service features and attachment infos are read
 * from downloaded JSON files into the layer's table and gdb_attachments. Pending attachment edits
 * are read back out as JSON strings. The acknowledge methods move local ids to the ids the service
 * returned and clear the gdb_edit marks, while holding a lock on the GeodatabaseFile object.
 * Upload ids come from one static counter that feature and attachment uploads share.
 */
package engine;

import android.content.ContentValues;
import android.database.Cursor;

import com.esri.core.geodatabase.GeodatabaseFeatureServiceTable;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.GeodatabaseFile.Layer;

/**
 * Stands in for the native engine's feature service tables: the local cache (a geodatabase file of
 * kind "cache") takes the service's features and attachment infos, lists the pending edits to
 * upload, and, once the service has applied them, takes the service's ids for the added features
 * and attachments and clears the edits.
 */
@Implements(GeodatabaseFeatureServiceTable.class)
public class ShadowGeodatabaseFeatureServiceTable extends ShadowGeodatabaseFeatureTable {

	private static final AtomicLong UPLOADS = new AtomicLong();

	/**
	 * A feature set file as the service's query answers: rows the cache holds unedited are
	 * replaced, edited and locally deleted rows are kept as they are.
	 */
	@Implementation
	protected void nativeImportFeaturesByFilePath(long handle, int layerId, String path, boolean clearFeatures,
			boolean clearExisting, boolean returnGeometry) throws IOException {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(layerId);
		if (clearExisting)
			nativeDeleteAllRows(handle, layerId, true);
		String json = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		for (Object[] f : GeodatabaseFile.features(json, false)) {
			Map<String, Object> attributes = (Map<String, Object>) f[0];
			Object oid = attributes.get(l.oidField);
			if (!(oid instanceof Number))
				continue;
			long id = ((Number) oid).longValue();
			Geometry geometry = returnGeometry ? (Geometry) f[1] : null;
			if (!file.exists(l, id)) {
				if (file.count("SELECT COUNT(*) FROM gdb_deletes WHERE layer_id = ? AND OBJECTID = ?",
						Integer.toString(layerId), Long.toString(id)) == 0)
					file.insert(l, attributes, geometry, id, null);
			} else if (file.edit(l, id) == null) {
				file.update(l, id, attributes, geometry, false);
			}
		}
	}

	@Implementation
	protected void nativeDeleteAllRows(long handle, int layerId, boolean keepSyncAdds) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(layerId);
		String where = keepSyncAdds ? " WHERE gdb_edit IS NULL" : "";
		file.db.execSQL("DELETE FROM gdb_attachments WHERE layer_id = ? AND REL_OBJECTID IN (SELECT "
				+ GeodatabaseFile.quote(l.oidField) + " FROM " + GeodatabaseFile.quote(l.table) + where + ")",
				new Object[] { layerId });
		file.db.execSQL("DELETE FROM " + GeodatabaseFile.quote(l.table) + where);
	}

	@Implementation
	protected long nativeStartUploadFeatures(long handle, int layerId) {
		return UPLOADS.incrementAndGet();
	}

	@Implementation
	protected long nativeStartUploadAttachments(long handle, int layerId) {
		return UPLOADS.incrementAndGet();
	}

	/**
	 * adds holds the local ids of the edits the service applied and updates, at the same index, the
	 * service's ids for them; the rejected ones (deletes) stay pending.
	 */
	@Implementation
	protected void nativeAcknowledgeServiceFeatureEdits(long handle, int layerId, long upload, long[] adds,
			long[] updates, long[] deletes) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(layerId);
		synchronized (file) {
			for (int i = 0; i < adds.length; i++) {
				String edit = file.edit(l, adds[i]);
				if ("add".equals(edit) && adds[i] != updates[i]) {
					file.db.delete(GeodatabaseFile.quote(l.table), GeodatabaseFile.quote(l.oidField) + " = ?",
							new String[] { Long.toString(updates[i]) });
					file.moveRow(l, adds[i], updates[i]);
				}
				if (edit != null) {
					ContentValues v = new ContentValues();
					v.putNull("gdb_edit");
					file.db.update(GeodatabaseFile.quote(l.table), v, GeodatabaseFile.quote(l.oidField) + " = ?",
							new String[] { Long.toString(updates[i]) });
				} else {
					file.db.delete("gdb_deletes", "layer_id = ? AND OBJECTID = ? AND is_attachment = 0", new String[] {
							Integer.toString(layerId), Long.toString(adds[i]) });
				}
			}
		}
	}

	/**
	 * adds holds the local attachment ids the service took and updates, at the same index, its ids
	 * for them; the rejected ones stay pending.
	 */
	@Implementation
	protected void nativeAcknowledgeServiceAttachmentEdits(long handle, int layerId, long upload, long[] adds,
			long[] updates, long[] deletes) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		synchronized (file) {
			for (int i = 0; i < adds.length; i++) {
				String[] key = { Integer.toString(layerId), Long.toString(adds[i]) };
				file.db.delete("gdb_attachments", "layer_id = ? AND ATTACHMENTID = ? AND gdb_edit = 'delete'", key);
				ContentValues v = new ContentValues();
				v.put("ATTACHMENTID", updates[i]);
				v.putNull("gdb_edit");
				file.db.update("gdb_attachments", v, "layer_id = ? AND ATTACHMENTID = ? AND gdb_edit IS NOT NULL", key);
			}
		}
	}

	@Implementation
	protected String nativeGetInsertedAttachmentJSONMap(long handle, int layerId) {
		return attachmentEdits(handle, layerId, "add");
	}

	@Implementation
	protected String nativeGetUpdatedAttachmentJSONMap(long handle, int layerId) {
		return attachmentEdits(handle, layerId, "update");
	}

	@Implementation
	protected String nativeGetDeletedAttachmentJSONMap(long handle, int layerId) {
		return attachmentEdits(handle, layerId, "delete");
	}

	/** {"attachmentattributes":[{"attachment":[attributes in the engine's form]}]} */
	private static String attachmentEdits(long handle, int layerId, String edit) {
		StringBuilder out = new StringBuilder("{\"attachmentattributes\":[");
		try (Cursor c = GeodatabaseFile.of(handle).db.rawQuery("SELECT ATTACHMENTID, REL_OBJECTID, REL_GLOBALID, "
				+ "CONTENT_TYPE, ATT_NAME FROM gdb_attachments WHERE layer_id = ? AND gdb_edit = ?", new String[] {
				Integer.toString(layerId), edit })) {
			while (c.moveToNext()) {
				Map<String, Object> a = GeodatabaseFile.map("ATTACHMENTID", c.getLong(0), "REL_OBJECTID", c.getLong(1),
						"REL_GLOBALID", c.getString(2), "CONTENT_TYPE", c.getString(3), "ATT_NAME", c.getString(4));
				out.append(c.isFirst() ? "" : ",").append("{\"attachment\":").append(JsonUtil.mapToJniJson(a)).append('}');
			}
		}
		return out.append("]}").toString();
	}

	@Implementation
	protected boolean nativeFeatureHasNoAttachments(long handle, int layerId, long objectId) {
		return GeodatabaseFile.of(handle).count("SELECT COUNT(*) FROM gdb_attachments WHERE layer_id = ? AND REL_OBJECTID = ?",
				Integer.toString(layerId), Long.toString(objectId)) == 0;
	}

	/** The service's {"attachmentInfos":[...]}: infos without data, until the data is imported. */
	@Implementation
	protected void nativeImportAttachmentInfosByFilePath(long handle, int layerId, long objectId, String path)
			throws IOException {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer l = file.layer(layerId);
		for (JsonNode info : GeodatabaseFile.read(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")).path(
				"attachmentInfos")) {
			if (file.attachmentEdit(l, objectId, info.path("id").asLong()) == null) {
				file.db.delete("gdb_attachments", "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ?",
						GeodatabaseFile.attachmentKey(l, objectId, info.path("id").asLong()));
				file.addAttachment(l, objectId, null, info.path("contentType").asText(), info.path("name").asText(),
						info.path("id").asLong(), null);
				ContentValues v = new ContentValues();
				v.put("DATA_SIZE", info.path("size").asLong());
				file.db.update("gdb_attachments", v, "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ?",
						GeodatabaseFile.attachmentKey(l, objectId, info.path("id").asLong()));
			}
		}
	}

	@Implementation
	protected void nativeImportAttachmentByFilePath(long handle, int layerId, long objectId, long attachmentId,
			String path) {
		ContentValues v = new ContentValues();
		byte[] data = GeodatabaseFile.readFile(path);
		v.put("DATA", data);
		v.put("DATA_SIZE", data.length);
		GeodatabaseFile.of(handle).db.update("gdb_attachments", v, "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ?",
				GeodatabaseFile.attachmentKey(GeodatabaseFile.of(handle).layer(layerId), objectId, attachmentId));
	}

	@Implementation
	protected String nativeGetAttachmentInfos(long handle, int layerId, long objectId) {
		return GeodatabaseFile.of(handle).attachmentInfos(layer(handle, layerId), objectId).toString();
	}

	/**
	 * Copies the attachment's data to a temporary file and describes it for
	 * Geodatabase.parseAttachmentPath; null when the cache holds no data for it.
	 */
	@Implementation
	protected String nativeGetAttachmentPath(long handle, int layerId, long objectId, long attachmentId)
			throws IOException {
		Object[] attachment = GeodatabaseFile.of(handle).attachment(layer(handle, layerId), objectId, attachmentId);
		if (attachment == null || attachment[0] == null)
			return null;
		File copy = File.createTempFile("attachment", "_" + ((String) attachment[1]).replaceAll("[^\\w.-]", "_"));
		Files.write(copy.toPath(), (byte[]) attachment[0]);
		return "attid=" + attachmentId + "&attct=" + URLEncoder.encode((String) attachment[2], "UTF-8") + "&attname="
				+ URLEncoder.encode((String) attachment[1], "UTF-8") + "&attpath="
				+ URLEncoder.encode(copy.getPath(), "UTF-8");
	}

	/**
	 * The related records of each feature, read through the results that the related table's
	 * population gave: {"geometryType", "spatialReference", "relatedRecordGroups":[{"objectId",
	 * "relatedRecords":[features]}]}.
	 */
	@Implementation
	protected String nativeQueryRelated(long handle, String relationship, Map relatedRecords, int wkid) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		Layer related = file.layer(GeodatabaseFile.read(relationship).path("relatedTableId").asInt());
		SpatialReference sr = wkid > 0 ? SpatialReference.create(wkid) : file.spatialReference();
		ObjectNode out = GeodatabaseFile.JSON.createObjectNode();
		if (related.geometryType != null) {
			out.put("geometryType", related.geometryType);
			out.put("spatialReference", GeodatabaseFile.read(sr.toJson()));
		}
		ArrayNode groups = out.putArray("relatedRecordGroups");
		for (Iterator<Map.Entry> it = relatedRecords.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = it.next();
			ObjectNode group = groups.addObject();
			group.put("objectId", ((Number) entry.getKey()).longValue());
			ArrayNode records = group.putArray("relatedRecords");
			for (Object o : (FeatureResult) entry.getValue()) {
				Feature f = (Feature) o;
				if (f == null)
					continue;
				ObjectNode record = records.addObject();
				ObjectNode attributes = record.putObject("attributes");
				for (Map.Entry<String, Object> a : ((Map<String, Object>) f.getAttributes()).entrySet()) {
					Object v = a.getValue();
					v = v instanceof Calendar ? ((Calendar) v).getTimeInMillis() : v instanceof Date ? ((Date) v).getTime() : v;
					attributes.put(a.getKey(), GeodatabaseFile.JSON.valueToTree(v));
				}
				if (f.getGeometry() != null)
					record.put("geometry", GeodatabaseFile.read(GeometryEngine.geometryToJson(null, f.getGeometry())));
			}
		}
		return out.toString();
	}
}
