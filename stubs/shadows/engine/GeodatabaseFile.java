/*
 * Keeps each open geodatabase as a SQLite file reached through a numbered handle in a static map,
 * with its layers read from gdb_layers and their fields JSON into Layer records that map each
 * field to a column type and to the service's field type. Row and attachment writes set gdb_edit
 * to add, update or delete. Deleting a row the service already had also records it in gdb_deletes,
 * while a row still marked add is simply removed. writeClientDelta copies the metadata and layers,
 * plus only the marked rows, attachments and deletes, into a new attached file; acknowledgeUpload
 * then clears every mark. applyServerDelta runs in one transaction: it matches incoming rows by
 * GlobalID, moves aside any local row whose object id clashes, then applies the delta's deletes
 * and takes its generations.
 */
package engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the native engine's stand-in: a local geodatabase, a plain SQLite file (Android's
 * SQLiteDatabase) in the layout that the server stand-in writes for createReplica (see the top of
 * stubs/server/stub/server/Replicas.java). A feature service table's cache is the same layout with
 * kind "cache" and no replicaID. Rows, attachments and deletes carry the replica's edit marks
 * (gdb_edit, gdb_deletes), which client deltas are made from and acknowledgements clear; a deleted
 * attachment stays in gdb_attachments marked "delete" until then, since sending its delete needs its
 * feature, and client deltas list it in gdb_deletes. The engine keeps its open files by handle; the
 * table shadows work through them.
 */
final class GeodatabaseFile {

	static final ObjectMapper JSON = new ObjectMapper();
	static final String NOT_DELETED = "IFNULL(gdb_edit, '') <> 'delete'";

	private static final Map<Long, GeodatabaseFile> OPEN = new ConcurrentHashMap<Long, GeodatabaseFile>();
	private static final AtomicLong HANDLES = new AtomicLong(0x6db0000);

	/** A layer of the file, from its gdb_layers row. */
	static final class Layer {
		int id;
		String name;
		String table;
		String geometryType;
		ObjectNode info;
		String oidField = "OBJECTID";
		String globalIdField;
		/** Field name to column type (INTEGER, REAL, TEXT), and to the service's field type. */
		final Map<String, String> columns = new LinkedHashMap<String, String>();
		final Map<String, String> types = new LinkedHashMap<String, String>();

		String column(String field) {
			for (String c : columns.keySet())
				if (c.equalsIgnoreCase(field))
					return c;
			return null;
		}
	}

	final String path;
	final SQLiteDatabase db;
	private final Map<Integer, Layer> layers = new LinkedHashMap<Integer, Layer>();

	private GeodatabaseFile(String path) {
		this.path = path;
		this.db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE
				| SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/** Opens a file read-write (the engine's read-only flag is not enforced) and gives its handle. */
	static long open(String path) {
		GeodatabaseFile file = new GeodatabaseFile(path);
		file.loadLayers();
		long handle = HANDLES.incrementAndGet();
		OPEN.put(handle, file);
		return handle;
	}

	/** Creates a new empty file of the given kind and gives its handle. */
	static long create(String path, String kind, String serviceUrl, int wkid) {
		new File(path).delete();
		GeodatabaseFile file = new GeodatabaseFile(path);
		file.createLayout();
		file.setMeta("kind", kind);
		file.setMeta("serviceUrl", serviceUrl);
		file.setMeta("wkid", Integer.toString(wkid));
		long handle = HANDLES.incrementAndGet();
		OPEN.put(handle, file);
		return handle;
	}

	static GeodatabaseFile of(long handle) {
		GeodatabaseFile file = OPEN.get(handle);
		if (file == null)
			throw new IllegalStateException("No open geodatabase has the handle " + handle + ".");
		return file;
	}

	static boolean close(long handle) {
		GeodatabaseFile file = OPEN.remove(handle);
		if (file != null)
			file.db.close();
		return file != null;
	}

	void createLayout() {
		db.execSQL("CREATE TABLE gdb_meta(key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE gdb_layers(id INTEGER PRIMARY KEY, name TEXT, table_name TEXT, geometry_type TEXT, "
				+ "server_gen INTEGER, sync_direction TEXT, info TEXT)");
		db.execSQL("CREATE TABLE gdb_attachments(layer_id INTEGER, ATTACHMENTID INTEGER, GLOBALID TEXT, "
				+ "REL_OBJECTID INTEGER, REL_GLOBALID TEXT, ATT_NAME TEXT, CONTENT_TYPE TEXT, DATA_SIZE INTEGER, "
				+ "DATA BLOB, gdb_edit TEXT)");
		db.execSQL("CREATE TABLE gdb_deletes(layer_id INTEGER, GlobalID TEXT, OBJECTID INTEGER, is_attachment INTEGER)");
	}

	// ---- metadata and layers

	String meta(String key) {
		try (Cursor c = db.rawQuery("SELECT value FROM gdb_meta WHERE key = ?", new String[] { key })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	void setMeta(String key, String value) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("value", value);
		db.insertWithOnConflict("gdb_meta", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	int wkid() {
		String wkid = meta("wkid");
		return wkid == null ? 0 : Integer.parseInt(wkid);
	}

	SpatialReference spatialReference() {
		return wkid() > 0 ? SpatialReference.create(wkid()) : null;
	}

	private void loadLayers() {
		layers.clear();
		try (Cursor c = db.rawQuery("SELECT id, name, table_name, geometry_type, info FROM gdb_layers ORDER BY id", null)) {
			while (c.moveToNext()) {
				Layer l = new Layer();
				l.id = c.getInt(0);
				l.name = c.getString(1);
				l.table = c.getString(2);
				l.geometryType = c.getString(3);
				l.info = (ObjectNode) read(c.getString(4));
				for (JsonNode f : l.info.path("fields")) {
					String type = f.path("type").asText();
					l.columns.put(f.path("name").asText(), columnType(type));
					l.types.put(f.path("name").asText(), type);
					if (type.equals("esriFieldTypeOID"))
						l.oidField = f.path("name").asText();
					if (type.equals("esriFieldTypeGlobalID"))
						l.globalIdField = f.path("name").asText();
				}
				l.oidField = text(l.info.path("objectIdField"), l.oidField);
				if (l.info.has("globalIdField"))
					l.globalIdField = l.info.path("globalIdField").asText();
				layers.put(l.id, l);
			}
		}
	}

	int[] layerIds() {
		int[] ids = new int[layers.size()];
		int i = 0;
		for (int id : layers.keySet())
			ids[i++] = id;
		return ids;
	}

	List<Layer> layers() {
		return new ArrayList<Layer>(layers.values());
	}

	Layer layer(int id) {
		Layer l = layers.get(id);
		if (l == null)
			throw new IllegalArgumentException("Table for layer " + id + " does not exist in the geodatabase.");
		return l;
	}

	boolean hasLayer(int id) {
		return layers.containsKey(id);
	}

	/** Adds a layer described by the service's layer JSON, with a table in the replica layout. */
	synchronized void addLayer(String layerJson, long serverGen) {
		ObjectNode info = (ObjectNode) read(layerJson);
		String table = info.path("name").asText().replaceAll("\\W", "_");
		String geometryType = info.has("geometryType") && !info.get("geometryType").isNull()
				? info.get("geometryType").asText() : null;
		StringBuilder create = new StringBuilder("CREATE TABLE " + quote(table) + "(");
		for (JsonNode f : info.path("fields")) {
			String type = f.path("type").asText();
			create.append(quote(f.path("name").asText())).append(' ')
					.append(type.equals("esriFieldTypeOID") ? "INTEGER PRIMARY KEY" : columnType(type)).append(", ");
		}
		db.execSQL(create.append(geometryType != null ? "SHAPE TEXT, " : "").append("gdb_edit TEXT)").toString());
		ContentValues v = new ContentValues();
		v.put("id", info.path("id").asInt());
		v.put("name", info.path("name").asText());
		v.put("table_name", table);
		v.put("geometry_type", geometryType);
		v.put("server_gen", serverGen);
		v.put("sync_direction", "bidirectional");
		v.put("info", info.toString());
		db.insert("gdb_layers", null, v);
		loadLayers();
	}

	static String columnType(String fieldType) {
		switch (fieldType) {
		case "esriFieldTypeOID":
		case "esriFieldTypeSmallInteger":
		case "esriFieldTypeInteger":
		case "esriFieldTypeDate":
			return "INTEGER";
		case "esriFieldTypeDouble":
		case "esriFieldTypeSingle":
			return "REAL";
		case "esriFieldTypeBlob":
			return "BLOB";
		default:
			return "TEXT";
		}
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	static JsonNode read(String json) {
		try {
			return JSON.readTree(json);
		} catch (IOException e) {
			throw new IllegalArgumentException("Not JSON: " + json, e);
		}
	}

	static String text(JsonNode node, String missing) {
		return node.isMissingNode() || node.isNull() ? missing : node.asText();
	}

	static String newGlobalId() {
		return "{" + UUID.randomUUID().toString().toUpperCase(Locale.US) + "}";
	}

	// ---- rows

	boolean exists(Layer l, long oid) {
		try (Cursor c = db.rawQuery("SELECT 1 FROM " + quote(l.table) + " WHERE " + quote(l.oidField) + " = ?",
				new String[] { Long.toString(oid) })) {
			return c.moveToFirst();
		}
	}

	long[] existing(Layer l, long[] oids) {
		List<Long> found = new ArrayList<Long>();
		for (long oid : oids)
			if (exists(l, oid))
				found.add(oid);
		return toArray(found);
	}

	static long[] toArray(List<Long> ids) {
		long[] out = new long[ids.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = ids.get(i);
		return out;
	}

	long count(String sql, String... args) {
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getLong(0) : 0;
		}
	}

	String edit(Layer l, long oid) {
		try (Cursor c = db.rawQuery("SELECT gdb_edit FROM " + quote(l.table) + " WHERE " + quote(l.oidField) + " = ?",
				new String[] { Long.toString(oid) })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/**
	 * Inserts a row with the given object id, or the next free one, marked with the edit ("add", or
	 * null for a row that came from the service). A missing GlobalID is made. Gives the object id.
	 */
	synchronized long insert(Layer l, Map<String, Object> attributes, Geometry geometry, Long oid, String edit) {
		ContentValues v = new ContentValues();
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			String column = l.column(e.getKey());
			if (column != null && !column.equals(l.oidField))
				put(v, column, l.columns.get(column), e.getValue());
		}
		if (l.globalIdField != null && v.get(l.globalIdField) == null)
			v.put(l.globalIdField, newGlobalId());
		long id = oid != null ? oid : count("SELECT IFNULL(MAX(" + quote(l.oidField) + "), 0) + 1 FROM " + quote(l.table));
		v.put(l.oidField, id);
		if (l.geometryType != null)
			v.put("SHAPE", geometry == null ? null : GeometryEngine.geometryToJson(null, geometry));
		v.put("gdb_edit", edit);
		db.insertOrThrow(quote(l.table), null, v);
		return id;
	}

	/**
	 * Writes attributes and, when given, the geometry of a row; as an edit, a synced row becomes an
	 * update.
	 */
	synchronized void update(Layer l, long oid, Map<String, Object> attributes, Geometry geometry, boolean edit) {
		ContentValues v = new ContentValues();
		if (attributes != null)
			for (Map.Entry<String, Object> e : attributes.entrySet()) {
				String column = l.column(e.getKey());
				if (column != null && !column.equals(l.oidField) && !column.equals(l.globalIdField))
					put(v, column, l.columns.get(column), e.getValue());
			}
		if (geometry != null && l.geometryType != null)
			v.put("SHAPE", GeometryEngine.geometryToJson(null, geometry));
		if (edit)
			v.put("gdb_edit", "add".equals(edit(l, oid)) ? "add" : "update");
		db.update(quote(l.table), v, quote(l.oidField) + " = ?", new String[] { Long.toString(oid) });
	}

	/** Deletes rows and their attachments; a row the service knows is listed in gdb_deletes. */
	synchronized void delete(Layer l, long[] oids) {
		for (long oid : oids) {
			if (!exists(l, oid))
				continue;
			if (!"add".equals(edit(l, oid))) {
				ContentValues v = new ContentValues();
				v.put("layer_id", l.id);
				v.put("GlobalID", globalId(l, oid));
				v.put("OBJECTID", oid);
				v.put("is_attachment", 0);
				db.insert("gdb_deletes", null, v);
			}
			db.delete(quote(l.table), quote(l.oidField) + " = ?", new String[] { Long.toString(oid) });
			db.delete("gdb_attachments", "layer_id = ? AND REL_OBJECTID = ?",
					new String[] { Integer.toString(l.id), Long.toString(oid) });
		}
	}

	String globalId(Layer l, long oid) {
		if (l.globalIdField == null)
			return null;
		try (Cursor c = db.rawQuery("SELECT " + quote(l.globalIdField) + " FROM " + quote(l.table) + " WHERE "
				+ quote(l.oidField) + " = ?", new String[] { Long.toString(oid) })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** A row's attributes with the Java types of its fields (all fields, or the ones named). */
	Map<String, Object> attributes(Layer l, long oid, String[] names) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		try (Cursor c = db.rawQuery("SELECT * FROM " + quote(l.table) + " WHERE " + quote(l.oidField) + " = ?",
				new String[] { Long.toString(oid) })) {
			if (!c.moveToFirst())
				return out;
			for (String field : l.columns.keySet()) {
				if (names != null && !contains(names, field) && !field.equals(l.oidField))
					continue;
				out.put(field, value(l.types.get(field), c, c.getColumnIndex(field)));
			}
		}
		return out;
	}

	private static boolean contains(String[] names, String field) {
		for (String n : names)
			if (n.trim().equalsIgnoreCase(field) || n.trim().equals("*"))
				return true;
		return false;
	}

	Geometry geometry(Layer l, long oid) {
		if (l.geometryType == null)
			return null;
		try (Cursor c = db.rawQuery("SELECT SHAPE FROM " + quote(l.table) + " WHERE " + quote(l.oidField) + " = ?",
				new String[] { Long.toString(oid) })) {
			return c.moveToFirst() ? parseGeometry(c.getString(0)) : null;
		}
	}

	static Geometry parseGeometry(String json) {
		if (json == null)
			return null;
		MapGeometry g = GeometryEngine.jsonToGeometry(JsonUtil.getJsonParser(json));
		return g == null ? null : g.getGeometry();
	}

	static Object value(String fieldType, Cursor c, int i) {
		if (i < 0 || c.isNull(i))
			return null;
		switch (fieldType) {
		case "esriFieldTypeOID":
			return c.getLong(i);
		case "esriFieldTypeInteger":
			return c.getInt(i);
		case "esriFieldTypeSmallInteger":
			return c.getShort(i);
		case "esriFieldTypeDouble":
			return c.getDouble(i);
		case "esriFieldTypeSingle":
			return c.getFloat(i);
		case "esriFieldTypeDate":
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(c.getLong(i));
			return calendar;
		case "esriFieldTypeBlob":
			return c.getBlob(i);
		default:
			return c.getString(i);
		}
	}

	static void put(ContentValues v, String column, String columnType, Object value) {
		if (value instanceof JsonNode)
			value = plain((JsonNode) value);
		if (value == null) {
			v.putNull(column);
		} else if (columnType.equals("INTEGER")) {
			v.put(column, value instanceof Calendar ? ((Calendar) value).getTimeInMillis()
					: value instanceof Date ? ((Date) value).getTime()
							: value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
		} else if (columnType.equals("REAL")) {
			v.put(column, value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
		} else if (value instanceof byte[]) {
			v.put(column, (byte[]) value);
		} else {
			v.put(column, value.toString());
		}
	}

	static Object plain(JsonNode v) {
		return v == null || v.isNull() ? null : v.isIntegralNumber() ? (Object) v.getLongValue()
				: v.isNumber() ? (Object) v.getDoubleValue() : v.asText();
	}

	/** The attributes of a feature given as the engine's attribute JSON ([{"n":..,"v":..,"t":..}]). */
	static Map<String, Object> jniAttributes(JsonNode attributes) {
		Map map = JsonUtil.jniJsonToMap(attributes.toString());
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	/** The features of {"features":[{"attributes":..,"geometry":..}]}, attributes in the engine's form. */
	static List<Object[]> features(String json, boolean jniAttributes) {
		List<Object[]> out = new ArrayList<Object[]>();
		for (JsonNode f : read(json).path("features")) {
			Map<String, Object> attributes = new LinkedHashMap<String, Object>();
			if (jniAttributes && f.path("attributes").isArray()) {
				attributes = jniAttributes(f.get("attributes"));
			} else {
				for (Iterator<Map.Entry<String, JsonNode>> it = f.path("attributes").getFields(); it.hasNext();) {
					Map.Entry<String, JsonNode> e = it.next();
					attributes.put(e.getKey(), plain(e.getValue()));
				}
			}
			out.add(new Object[] { attributes, f.has("geometry") ? parseGeometry(f.get("geometry").toString()) : null });
		}
		return out;
	}

	/** The rows of a table as {"features":[...]} with attributes in the engine's form. */
	String featuresJson(Layer l, String where, String... args) {
		ObjectNode out = JSON.createObjectNode();
		ArrayNode list = out.putArray("features");
		for (long oid : ids("SELECT " + quote(l.oidField) + " FROM " + quote(l.table) + " WHERE " + where, args)) {
			ObjectNode f = list.addObject();
			f.put("attributes", read(JsonUtil.mapToJniJson(attributes(l, oid, null))));
			Geometry g = geometry(l, oid);
			if (g != null)
				f.put("geometry", read(GeometryEngine.geometryToJson(spatialReference(), g)));
		}
		return out.toString();
	}

	long[] ids(String sql, String... args) {
		List<Long> ids = new ArrayList<Long>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext())
				ids.add(c.getLong(0));
		}
		return toArray(ids);
	}

	double[] extent(Layer l) {
		if (l.geometryType == null)
			return null;
		Envelope all = new Envelope();
		try (Cursor c = db.rawQuery("SELECT SHAPE FROM " + quote(l.table) + " WHERE SHAPE IS NOT NULL", null)) {
			while (c.moveToNext()) {
				Envelope e = new Envelope();
				parseGeometry(c.getString(0)).queryEnvelope(e);
				all.merge(e);
			}
		}
		return all.isEmpty() ? null : new double[] { all.getXMin(), all.getYMin(), all.getXMax(), all.getYMax() };
	}

	// ---- attachments

	/** The attachment infos of a feature as [{"id","name","contentType","size"}]. */
	ArrayNode attachmentInfos(Layer l, long oid) {
		ArrayNode list = JSON.createArrayNode();
		try (Cursor c = db.rawQuery("SELECT ATTACHMENTID, ATT_NAME, CONTENT_TYPE, DATA_SIZE FROM gdb_attachments "
				+ "WHERE layer_id = ? AND REL_OBJECTID = ? AND " + NOT_DELETED + " ORDER BY ATTACHMENTID",
				new String[] { Integer.toString(l.id), Long.toString(oid) })) {
			while (c.moveToNext()) {
				ObjectNode a = list.addObject();
				a.put("id", c.getLong(0));
				a.put("name", c.getString(1));
				a.put("contentType", c.getString(2));
				a.put("size", c.getLong(3));
			}
		}
		return list;
	}

	synchronized long addAttachment(Layer l, long oid, byte[] data, String contentType, String name, Long id,
			String edit) {
		if (edit != null && !exists(l, oid))
			throw new IllegalArgumentException("Feature " + oid + " does not exist.");
		long attachmentId = id != null ? id : count("SELECT IFNULL(MAX(ATTACHMENTID), 0) + 1 FROM gdb_attachments "
				+ "WHERE layer_id = ?", Integer.toString(l.id));
		ContentValues v = new ContentValues();
		v.put("layer_id", l.id);
		v.put("ATTACHMENTID", attachmentId);
		v.put("GLOBALID", newGlobalId());
		v.put("REL_OBJECTID", oid);
		v.put("REL_GLOBALID", globalId(l, oid));
		v.put("ATT_NAME", name);
		v.put("CONTENT_TYPE", contentType);
		v.put("DATA_SIZE", data == null ? 0 : data.length);
		v.put("DATA", data);
		v.put("gdb_edit", edit);
		db.insert("gdb_attachments", null, v);
		return attachmentId;
	}

	synchronized void updateAttachment(Layer l, long oid, long attachmentId, byte[] data, String contentType,
			String name) {
		ContentValues v = new ContentValues();
		if (data != null) {
			v.put("DATA", data);
			v.put("DATA_SIZE", data.length);
		}
		if (contentType != null)
			v.put("CONTENT_TYPE", contentType);
		if (name != null)
			v.put("ATT_NAME", name);
		v.put("gdb_edit", "add".equals(attachmentEdit(l, oid, attachmentId)) ? "add" : "update");
		if (db.update("gdb_attachments", v, "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ? AND " + NOT_DELETED,
				attachmentKey(l, oid, attachmentId)) == 0)
			throw new IllegalArgumentException("Attachment " + attachmentId + " does not exist.");
	}

	String attachmentEdit(Layer l, long oid, long attachmentId) {
		try (Cursor c = db.rawQuery("SELECT gdb_edit FROM gdb_attachments WHERE layer_id = ? AND REL_OBJECTID = ? "
				+ "AND ATTACHMENTID = ?", attachmentKey(l, oid, attachmentId))) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static String[] attachmentKey(Layer l, long oid, long attachmentId) {
		return new String[] { Integer.toString(l.id), Long.toString(oid), Long.toString(attachmentId) };
	}

	/** An attachment's data, name and content type, or null. */
	Object[] attachment(Layer l, long oid, long attachmentId) {
		try (Cursor c = db.rawQuery("SELECT DATA, ATT_NAME, CONTENT_TYPE FROM gdb_attachments WHERE layer_id = ? "
				+ "AND REL_OBJECTID = ? AND ATTACHMENTID = ? AND " + NOT_DELETED, attachmentKey(l, oid, attachmentId))) {
			return c.moveToFirst() ? new Object[] { c.isNull(0) ? null : c.getBlob(0), c.getString(1), c.getString(2) }
					: null;
		}
	}

	synchronized void deleteAttachment(Layer l, long oid, long attachmentId) {
		String edit = attachmentEdit(l, oid, attachmentId);
		if (attachment(l, oid, attachmentId) == null)
			throw new IllegalArgumentException("Attachment " + attachmentId + " does not exist.");
		if ("add".equals(edit)) {
			db.delete("gdb_attachments", "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ?",
					attachmentKey(l, oid, attachmentId));
		} else {
			ContentValues v = new ContentValues();
			v.put("gdb_edit", "delete");
			db.update("gdb_attachments", v, "layer_id = ? AND REL_OBJECTID = ? AND ATTACHMENTID = ?",
					attachmentKey(l, oid, attachmentId));
		}
	}

	static byte[] readFile(String path) {
		try {
			return path == null ? null : Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + path, e);
		}
	}

	// ---- sync

	boolean hasEdits() {
		for (Layer l : layers.values())
			if (count("SELECT COUNT(*) FROM " + quote(l.table) + " WHERE gdb_edit IS NOT NULL") > 0)
				return true;
		return count("SELECT COUNT(*) FROM gdb_attachments WHERE gdb_edit IS NOT NULL") > 0
				|| count("SELECT COUNT(*) FROM gdb_deletes") > 0;
	}

	/** Writes the rows, attachments and deletes edited since the last acknowledged upload to a new file. */
	synchronized void writeClientDelta(String deltaPath) {
		new File(deltaPath).delete();
		db.execSQL("ATTACH DATABASE ? AS delta", new Object[] { deltaPath });
		try {
			db.execSQL("CREATE TABLE delta.gdb_meta AS SELECT * FROM gdb_meta");
			db.execSQL("UPDATE delta.gdb_meta SET value = 'clientDelta' WHERE key = 'kind'");
			db.execSQL("CREATE TABLE delta.gdb_layers AS SELECT * FROM gdb_layers");
			for (Layer l : layers.values())
				db.execSQL("CREATE TABLE delta." + quote(l.table) + " AS SELECT * FROM " + quote(l.table)
						+ " WHERE gdb_edit IS NOT NULL");
			db.execSQL("CREATE TABLE delta.gdb_attachments AS SELECT * FROM gdb_attachments WHERE gdb_edit IS NOT NULL AND "
					+ NOT_DELETED);
			db.execSQL("CREATE TABLE delta.gdb_deletes AS SELECT * FROM gdb_deletes");
			db.execSQL("INSERT INTO delta.gdb_deletes SELECT layer_id, GLOBALID, ATTACHMENTID, 1 FROM gdb_attachments "
					+ "WHERE gdb_edit = 'delete'");
		} finally {
			db.execSQL("DETACH DATABASE delta");
		}
	}

	/** The upload was taken: no row, attachment or delete is pending any more. */
	synchronized void acknowledgeUpload() {
		for (Layer l : layers.values())
			db.execSQL("UPDATE " + quote(l.table) + " SET gdb_edit = NULL");
		db.execSQL("DELETE FROM gdb_attachments WHERE gdb_edit = 'delete'");
		db.execSQL("UPDATE gdb_attachments SET gdb_edit = NULL");
		db.execSQL("DELETE FROM gdb_deletes");
	}

	/**
	 * Applies a server delta: rows and attachments by GlobalID (a known row takes the service's
	 * object id, a new one is inserted with it), then the deletes; the generations become the
	 * delta's. Gives the edit errors, as a JSON array.
	 */
	synchronized String applyServerDelta(String deltaPath) {
		db.execSQL("ATTACH DATABASE ? AS delta", new Object[] { deltaPath });
		try {
			db.beginTransaction();
			try {
				for (Layer l : layers.values()) {
					if (count("SELECT COUNT(*) FROM delta.sqlite_master WHERE name = ?", l.table) == 0)
						continue;
					applyRows(l);
				}
				db.execSQL("UPDATE gdb_layers SET server_gen = (SELECT server_gen FROM delta.gdb_layers d WHERE "
						+ "d.id = gdb_layers.id) WHERE id IN (SELECT id FROM delta.gdb_layers)");
				applyDeletes();
				db.execSQL("UPDATE gdb_meta SET value = (SELECT value FROM delta.gdb_meta d WHERE d.key = 'replicaServerGen') "
						+ "WHERE key = 'replicaServerGen'");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.execSQL("DETACH DATABASE delta");
		}
		return "[]";
	}

	private void applyRows(Layer l) {
		String table = quote(l.table), oid = quote(l.oidField), gid = quote(l.globalIdField);
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Cursor c = db.rawQuery("SELECT " + oid + ", " + gid + " FROM delta." + table, null)) {
			while (c.moveToNext())
				rows.add(new Object[] { c.getLong(0), c.getString(1) });
		}
		for (Object[] row : rows) {
			long target = (Long) row[0];
			long[] local = ids("SELECT " + oid + " FROM " + table + " WHERE " + gid + " = ?", (String) row[1]);
			long[] taken = ids("SELECT " + oid + " FROM " + table + " WHERE " + oid + " = ? AND IFNULL(" + gid
					+ ", '') <> ?", Long.toString(target), (String) row[1]);
			if (taken.length > 0)
				moveRow(l, target, Math.max(target, count("SELECT IFNULL(MAX(" + oid + "), 0) FROM " + table)) + 1);
			if (local.length > 0) {
				moveRow(l, local[0], target);
				db.delete(table, oid + " = ?", new String[] { Long.toString(target) });
			}
			db.execSQL("INSERT INTO " + table + " SELECT * FROM delta." + table + " WHERE " + oid + " = ?",
					new Object[] { target });
		}
		try (Cursor c = db.rawQuery("SELECT ATTACHMENTID, GLOBALID, REL_GLOBALID, ATT_NAME, CONTENT_TYPE, DATA "
				+ "FROM delta.gdb_attachments WHERE layer_id = ?", new String[] { Integer.toString(l.id) })) {
			while (c.moveToNext()) {
				db.delete("gdb_attachments", "layer_id = ? AND GLOBALID = ?", new String[] { Integer.toString(l.id),
						c.getString(1) });
				long[] parent = ids("SELECT " + oid + " FROM " + table + " WHERE " + gid + " = ?", c.getString(2));
				if (parent.length > 0)
					addAttachment(l, parent[0], c.isNull(5) ? null : c.getBlob(5), c.getString(4), c.getString(3),
							c.getLong(0), null);
			}
		}
	}

	void moveRow(Layer l, long from, long to) {
		ContentValues v = new ContentValues();
		v.put(l.oidField, to);
		db.update(quote(l.table), v, quote(l.oidField) + " = ?", new String[] { Long.toString(from) });
		ContentValues a = new ContentValues();
		a.put("REL_OBJECTID", to);
		db.update("gdb_attachments", a, "layer_id = ? AND REL_OBJECTID = ?", new String[] { Integer.toString(l.id),
				Long.toString(from) });
	}

	private void applyDeletes() {
		try (Cursor c = db.rawQuery("SELECT layer_id, GlobalID, is_attachment FROM delta.gdb_deletes", null)) {
			while (c.moveToNext()) {
				if (!hasLayer(c.getInt(0)))
					continue;
				Layer l = layer(c.getInt(0));
				if (c.getInt(2) == 1) {
					db.delete("gdb_attachments", "layer_id = ? AND GLOBALID = ?", new String[] { Integer.toString(l.id),
							c.getString(1) });
				} else if (l.globalIdField != null) {
					for (long oid : ids("SELECT " + quote(l.oidField) + " FROM " + quote(l.table) + " WHERE "
							+ quote(l.globalIdField) + " = ?", c.getString(1))) {
						db.delete(quote(l.table), quote(l.oidField) + " = ?", new String[] { Long.toString(oid) });
						db.delete("gdb_attachments", "layer_id = ? AND REL_OBJECTID = ?", new String[] {
								Integer.toString(l.id), Long.toString(oid) });
					}
				}
			}
		}
	}

	/** The sync parameters JSON (SyncGeodatabaseParameters' form) of a replica. */
	String syncParameters() {
		ObjectNode out = JSON.createObjectNode();
		out.put("replicaID", meta("replicaID"));
		out.put("syncModel", meta("syncModel"));
		String direction = meta("syncDirection") != null ? meta("syncDirection") : "bidirectional";
		out.put("syncDirection", direction);
		out.put("replicaServerGen", Long.parseLong(meta("replicaServerGen")));
		out.put("replicaClientGen", 0);
		ArrayNode list = out.putArray("syncLayers");
		try (Cursor c = db.rawQuery("SELECT id, server_gen, sync_direction FROM gdb_layers ORDER BY id", null)) {
			while (c.moveToNext()) {
				ObjectNode l = list.addObject();
				l.put("id", c.getInt(0));
				l.put("serverGen", c.getLong(1));
				l.put("syncDirection", c.getString(2));
			}
		}
		return out.toString();
	}

	synchronized void setSyncParameters(String json) {
		JsonNode p = read(json);
		if (p.has("replicaID"))
			setMeta("replicaID", p.get("replicaID").asText());
		if (p.has("syncDirection"))
			setMeta("syncDirection", p.get("syncDirection").asText());
		if (p.has("replicaServerGen"))
			setMeta("replicaServerGen", p.get("replicaServerGen").asText());
		for (JsonNode l : p.path("syncLayers")) {
			ContentValues v = new ContentValues();
			v.put("server_gen", l.path("serverGen").asLong());
			if (l.has("syncDirection"))
				v.put("sync_direction", l.get("syncDirection").asText());
			db.update("gdb_layers", v, "id = ?", new String[] { l.path("id").asText() });
		}
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}
}
