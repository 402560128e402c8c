package engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * Part of the native engine's stand-in: feature files opened as geodatabases, a GeoPackage (OGC
 * GeoPackage 1.x: a SQLite file whose gpkg_contents lists its feature tables, gpkg_geometry_columns
 * their geometry column, type and srs_id, and whose geometries are GeoPackage binary blobs around
 * WKB) or a shapefile (its .shp, whose record contents are Esri shapes, its .dbf attributes and its
 * .prj spatial reference, read into an in-memory SQLite table, FID from 0). Queries run their where
 * clause and order in SQLite and the spatial filter through the geometry engine; statistics are
 * computed from the rows. A geopackage is edited in place; a shapefile is read only.
 */
final class FeatureFile {

	static final class Table {
		String name, sql, id, geometry, geometryType;
		SpatialReference sr;
		/** Column to the field type the engine gives (esriFieldTypeString ...). */
		final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	final SQLiteDatabase db;
	final boolean shapefile;
	final List<Table> tables = new ArrayList<Table>();

	private FeatureFile(SQLiteDatabase db, boolean shapefile) {
		this.db = db;
		this.shapefile = shapefile;
	}

	static boolean isGeopackage(String path) {
		return path.toLowerCase(Locale.ENGLISH).endsWith(".gpkg");
	}

	static FeatureFile of(long handle) {
		Object o = Handles.find(handle);
		return o instanceof FeatureFile ? (FeatureFile) o : null;
	}

	static long openGeopackage(String path) {
		FeatureFile f = new FeatureFile(SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE), false);
		try (Cursor c = f.db.rawQuery("SELECT c.table_name, g.column_name, g.geometry_type_name, g.srs_id,"
				+ " s.organization, s.organization_coordsys_id, s.definition FROM gpkg_contents c"
				+ " JOIN gpkg_geometry_columns g ON g.table_name = c.table_name"
				+ " LEFT JOIN gpkg_spatial_ref_sys s ON s.srs_id = g.srs_id WHERE c.data_type = 'features'", null)) {
			while (c.moveToNext()) {
				Table t = new Table();
				t.name = t.sql = c.getString(0);
				t.geometry = c.getString(1);
				String type = c.getString(2).toUpperCase(Locale.ENGLISH);
				t.geometryType = type.contains("POINT") ? type.startsWith("MULTI") ? "esriGeometryMultipoint"
						: "esriGeometryPoint" : type.contains("LINE") ? "esriGeometryPolyline"
						: type.contains("POLYGON") ? "esriGeometryPolygon" : "esriGeometryNull";
				t.sr = "EPSG".equalsIgnoreCase(c.getString(4)) ? SpatialReference.create(c.getInt(5))
						: c.getString(6) != null && !c.getString(6).equals("undefined") ? SpatialReference
								.create(c.getString(6)) : SpatialReference.create(c.getInt(3));
				try (Cursor columns = f.db.rawQuery("PRAGMA table_info(" + GeodatabaseFile.quote(t.sql) + ")", null)) {
					while (columns.moveToNext()) {
						String name = columns.getString(1), sqlType = columns.getString(2).toUpperCase(Locale.ENGLISH);
						if (columns.getInt(5) > 0)
							t.id = name;
						t.fields.put(name, columns.getInt(5) > 0 ? "esriFieldTypeOID" : name.equals(t.geometry)
								? "esriFieldTypeGeometry" : sqlType.contains("INT") ? "esriFieldTypeInteger"
								: sqlType.matches("REAL|DOUBLE|FLOAT") ? "esriFieldTypeDouble"
								: sqlType.equals("BLOB") ? "esriFieldTypeBlob" : "esriFieldTypeString");
					}
				}
				f.tables.add(t);
			}
		}
		return Handles.put(f);
	}

	/** Gives the tile tables of a geopackage, which are its raster layers. */
	static String[] rasterNames(String path) {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT table_name FROM gpkg_contents WHERE data_type = 'tiles'", null)) {
			while (c.moveToNext())
				names.add(c.getString(0));
		} finally {
			db.close();
		}
		return names.toArray(new String[0]);
	}

	static long openShapefile(String path) {
		String base = path.replaceFirst("\\.[^./\\\\]*$", "");
		try {
			ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shp").toPath()));
			ByteBuffer dbf = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".dbf").toPath())).order(
					ByteOrder.LITTLE_ENDIAN);
			File prj = new File(base + ".prj"), cpg = new File(base + ".cpg");
			Charset charset = cpg.isFile() ? Charset.forName(new String(Files.readAllBytes(cpg.toPath()),
					StandardCharsets.US_ASCII).trim()) : StandardCharsets.ISO_8859_1;
			FeatureFile f = new FeatureFile(SQLiteDatabase.create(null), true);
			Table t = new Table();
			t.name = new File(base).getName();
			t.sql = "features";
			t.id = "FID";
			t.geometry = "Shape";
			int type = shp.order(ByteOrder.LITTLE_ENDIAN).getInt(32) % 10;
			t.geometryType = type == 1 ? "esriGeometryPoint" : type == 3 ? "esriGeometryPolyline"
					: type == 5 ? "esriGeometryPolygon" : type == 8 ? "esriGeometryMultipoint" : "esriGeometryNull";
			t.sr = prj.isFile() ? SpatialReference.create(new String(Files.readAllBytes(prj.toPath()),
					StandardCharsets.UTF_8).trim()) : null;
			f.tables.add(t);
			t.fields.put("FID", "esriFieldTypeOID");
			t.fields.put("Shape", "esriFieldTypeGeometry");
			int records = dbf.getInt(4), headerLength = dbf.getShort(8), recordLength = dbf.getShort(10);
			List<Object[]> columns = new ArrayList<Object[]>();
			StringBuilder create = new StringBuilder("CREATE TABLE features (FID INTEGER PRIMARY KEY, Shape BLOB");
			for (int at = 32; dbf.get(at) != 0x0D; at += 32) {
				String name = new String(dbf.array(), at, 11, StandardCharsets.US_ASCII).replaceAll("\0.*", "");
				char kind = (char) dbf.get(at + 11);
				int length = dbf.get(at + 16) & 0xff, decimals = dbf.get(at + 17);
				String fieldType = kind == 'N' && decimals == 0 && length < 10 ? "esriFieldTypeInteger"
						: kind == 'N' || kind == 'F' ? "esriFieldTypeDouble" : kind == 'D' ? "esriFieldTypeDate"
								: "esriFieldTypeString";
				t.fields.put(name, fieldType);
				columns.add(new Object[] { name, fieldType, length });
				create.append(", ").append(GeodatabaseFile.quote(name)).append(' ').append(
						GeodatabaseFile.columnType(fieldType));
			}
			f.db.execSQL(create.append(')').toString());
			int at = 100;
			for (int r = 0; r < records; r++) {
				ContentValues v = new ContentValues();
				v.put("FID", r);
				int length = shp.order(ByteOrder.BIG_ENDIAN).getInt(at + 4) * 2;
				if (shp.order(ByteOrder.LITTLE_ENDIAN).getInt(at + 8) != 0)
					v.put("Shape", Arrays.copyOfRange(shp.array(), at + 8, at + 8 + length));
				at += 8 + length;
				int field = headerLength + r * recordLength + 1;
				for (Object[] col : columns) {
					String text = new String(dbf.array(), field, (Integer) col[2], charset).trim();
					field += (Integer) col[2];
					Object value = text.isEmpty() || text.startsWith("*") ? null : text;
					if (value != null && col[1].equals("esriFieldTypeDate")) {
						Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						day.clear();
						day.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)) - 1,
								Integer.parseInt(text.substring(6, 8)));
						value = day.getTimeInMillis();
					}
					GeodatabaseFile.put(v, (String) col[0], GeodatabaseFile.columnType((String) col[1]), value);
				}
				f.db.insert("features", null, v);
			}
			return Handles.put(f);
		} catch (IOException e) {
			throw new IllegalArgumentException("Not a shapefile: " + path, e);
		}
	}

	void close() {
		db.close();
	}

	Table table(int index) {
		return tables.get(index);
	}

	String[] names() {
		String[] names = new String[tables.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = tables.get(i).name;
		return names;
	}

	/** The geometry of a row in the table's spatial reference, or null. */
	Geometry geometry(Table t, long id) {
		try (Cursor c = db.rawQuery("SELECT " + GeodatabaseFile.quote(t.geometry) + " FROM "
				+ GeodatabaseFile.quote(t.sql) + " WHERE " + GeodatabaseFile.quote(t.id) + " = ?",
				new String[] { Long.toString(id) })) {
			return c.moveToNext() && !c.isNull(0) ? decode(c.getBlob(0)) : null;
		}
	}

	Geometry decode(byte[] blob) {
		if (shapefile)
			return GeometryEngine.geometryFromEsriShape(blob, Geometry.Type.UNKNOWN);
		ByteBuffer b = ByteBuffer.wrap(blob);
		int envelope = (b.get(3) >> 1) & 7;
		int start = 8 + new int[] { 0, 32, 48, 48, 64, 0, 0, 0 }[envelope];
		try {
			org.locationtech.jts.geom.Geometry j = new WKBReader().read(Arrays.copyOfRange(blob, start,
					blob.length));
			String kind = j.getGeometryType();
			return ShadowGeometryEngineCore.fromJts(j, kind.contains("Polygon") ? Geometry.Type.POLYGON
					: kind.contains("LineString") ? Geometry.Type.POLYLINE : Geometry.Type.POINT);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A GeoPackage blob: little endian, no envelope. */
	static byte[] encode(Geometry g, int srsId) {
		byte[] wkb = new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN).write(ShadowGeometryEngineCore.toJts(g));
		return ByteBuffer.allocate(8 + wkb.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 'G').put((byte) 'P')
				.put((byte) 0).put((byte) 1).putInt(srsId).put(wkb).array();
	}

	/** Its values by field, typed as the fields are; empty for a row that is not there. */
	Map<String, Object> attributes(Table t, long id) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		try (Cursor c = db.rawQuery("SELECT * FROM " + GeodatabaseFile.quote(t.sql) + " WHERE "
				+ GeodatabaseFile.quote(t.id) + " = ?", new String[] { Long.toString(id) })) {
			if (c.moveToNext())
				for (Map.Entry<String, String> f : t.fields.entrySet())
					if (!f.getValue().equals("esriFieldTypeGeometry"))
						values.put(f.getKey(), GeodatabaseFile.value(f.getValue(), c, c.getColumnIndex(f.getKey())));
		}
		return values;
	}

	String fieldsJson(Table t) {
		ArrayNode a = GeodatabaseFile.JSON.createArrayNode();
		for (Map.Entry<String, String> f : t.fields.entrySet())
			field(a, f.getKey(), f.getValue());
		return a.toString();
	}

	private static void field(ArrayNode fields, String name, String type) {
		ObjectNode f = fields.addObject();
		f.put("name", name);
		f.put("alias", name);
		f.put("type", type);
	}

	long count(Table t) {
		return GeodatabaseFile.toArray(ids(t, null, null)).length;
	}

	long[] check(Table t, long[] ids) {
		List<Long> found = new ArrayList<Long>();
		for (long id : ids)
			if (!attributes(t, id).isEmpty())
				found.add(id);
		return GeodatabaseFile.toArray(found);
	}

	/** The box around the table's geometries, in the table's spatial reference; null when none. */
	Envelope extent(Table t) {
		Envelope box = new Envelope();
		for (long id : ids(t, null, null)) {
			Geometry g = geometry(t, id);
			if (g != null && !g.isEmpty()) {
				Envelope e = new Envelope();
				g.queryEnvelope(e);
				box.merge(e);
			}
		}
		return box.isEmpty() ? null : box;
	}

	/**
	 * The rows of QueryParameters' JSON (where, objectIds, orderByFields, geometry with inSR and
	 * spatialRel; a filter without a spatial reference is in shownIn).
	 */
	List<Long> ids(Table t, String query, SpatialReference shownIn) {
		JsonNode q = query == null ? GeodatabaseFile.JSON.createObjectNode() : GeodatabaseFile.read(query);
		List<String> args = new ArrayList<String>();
		String sql = ShadowLocalGDBUtil.select(q, t.sql, t.id, t.geometry, args);
		Geometry filter = null;
		if (q.has("geometry")) {
			filter = GeodatabaseFile.parseGeometry(q.get("geometry").toString());
			int in = q.path("inSR").asInt(q.path("geometry").path("spatialReference").path("wkid").asInt(0));
			SpatialReference from = in > 0 ? SpatialReference.create(in) : shownIn;
			if (from != null && t.sr != null && from.getID() != t.sr.getID())
				filter = GeometryEngine.project(filter, from, t.sr);
		}
		String relation = GeodatabaseFile.text(q.path("spatialRel"), "esriSpatialRelIntersects");
		List<Long> ids = new ArrayList<Long>();
		try (Cursor c = db.rawQuery(sql, args.toArray(new String[0]))) {
			while (c.moveToNext())
				if (filter == null || !c.isNull(1)
						&& ShadowLocalGDBUtil.relates(decode(c.getBlob(1)), filter, relation, t.sr))
					ids.add(c.getLong(0));
		}
		return ids;
	}

	/**
	 * outStatistics (count, sum, min, max, avg, stddev and var of the sample) of the rows, by the
	 * groupByFieldsForStatistics: {"fields":[...],"features":[{"attributes":{...}}]}.
	 */
	String aggregate(Table t, String query, SpatialReference shownIn) {
		JsonNode q = GeodatabaseFile.read(query);
		List<String> groupBy = new ArrayList<String>();
		for (String g : GeodatabaseFile.text(q.path("groupByFieldsForStatistics"), "").split(","))
			if (!g.trim().isEmpty())
				groupBy.add(g.trim());
		Map<List<Object>, List<Map<String, Object>>> groups = new LinkedHashMap<List<Object>, List<Map<String, Object>>>();
		for (long id : ids(t, query, shownIn)) {
			Map<String, Object> row = attributes(t, id);
			List<Object> key = new ArrayList<Object>();
			for (String g : groupBy)
				key.add(row.get(g));
			groups.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>()).add(row);
		}
		ObjectNode out = GeodatabaseFile.JSON.createObjectNode();
		ArrayNode fields = out.putArray("fields"), features = out.putArray("features");
		for (String g : groupBy)
			field(fields, g, t.fields.get(g));
		for (JsonNode s : q.path("outStatistics"))
			field(fields, s.path("outStatisticFieldName").asText(),
					s.path("statisticType").asText().equals("count") ? "esriFieldTypeInteger" : "esriFieldTypeDouble");
		for (Map.Entry<List<Object>, List<Map<String, Object>>> g : groups.entrySet()) {
			ObjectNode a = features.addObject().putObject("attributes");
			for (int i = 0; i < groupBy.size(); i++)
				a.putPOJO(groupBy.get(i), g.getKey().get(i));
			for (JsonNode s : q.path("outStatistics")) {
				List<Double> v = new ArrayList<Double>();
				// Only numeric values are gathered, so a count on a text field gives 0 here. SQL's
				// COUNT(field) differs: it counts every non-null value, whatever its type.
				for (Map<String, Object> row : g.getValue())
					if (row.get(s.path("onStatisticField").asText()) instanceof Number)
						v.add(((Number) row.get(s.path("onStatisticField").asText())).doubleValue());
				a.put(s.path("outStatisticFieldName").asText(), statistic(s.path("statisticType").asText(), v));
			}
		}
		return out.toString();
	}

	private static double statistic(String type, List<Double> v) {
		double sum = 0, min = Double.NaN, max = Double.NaN;
		for (double d : v) {
			sum += d;
			min = Double.isNaN(min) ? d : Math.min(min, d);
			max = Double.isNaN(max) ? d : Math.max(max, d);
		}
		// With no numeric values, sum gives 0, avg, min and max give NaN, and var and stddev give
		// -0.0 (0 over -1). With one value, var and stddev give NaN (0 over 0). SQL differs: it
		// gives NULL for SUM, AVG, MIN and MAX over no values, and NULL for the sample variance
		// and deviation of fewer than two.
		double mean = sum / v.size(), squares = 0;
		for (double d : v)
			squares += (d - mean) * (d - mean);
		switch (type) {
		case "count":
			return v.size();
		case "sum":
			return sum;
		case "min":
			return min;
		case "max":
			return max;
		case "avg":
			return mean;
		case "var":
			return squares / (v.size() - 1);
		default:
			return Math.sqrt(squares / (v.size() - 1));
		}
	}

	/** Adds the features of {"features":[...]}, geometries in the given spatial reference. */
	long[] add(Table t, String json, SpatialReference from) {
		List<Long> ids = new ArrayList<Long>();
		for (Object[] f : GeodatabaseFile.features(json, true)) {
			ContentValues v = values(t, (Map<String, Object>) f[0]);
			if (f[1] != null)
				v.put(t.geometry, encode(project((Geometry) f[1], from, t.sr), srsId(t)));
			ids.add(db.insertOrThrow(GeodatabaseFile.quote(t.sql), null, v));
		}
		return GeodatabaseFile.toArray(ids);
	}

	void update(Table t, long id, Map<String, Object> attributes, Geometry geometry, SpatialReference from) {
		ContentValues v = attributes == null ? new ContentValues() : values(t, attributes);
		v.remove(t.id);
		if (geometry != null)
			v.put(t.geometry, encode(project(geometry, from, t.sr), srsId(t)));
		if (v.size() > 0)
			db.update(GeodatabaseFile.quote(t.sql), v, GeodatabaseFile.quote(t.id) + " = ?",
					new String[] { Long.toString(id) });
	}

	void delete(Table t, long[] ids) {
		for (long id : ids)
			db.delete(GeodatabaseFile.quote(t.sql), GeodatabaseFile.quote(t.id) + " = ?", new String[] { Long.toString(id) });
	}

	private ContentValues values(Table t, Map<String, Object> attributes) {
		ContentValues v = new ContentValues();
		for (Map.Entry<String, Object> a : attributes.entrySet())
			for (Map.Entry<String, String> f : t.fields.entrySet())
				if (f.getKey().equalsIgnoreCase(a.getKey()) && !f.getValue().equals("esriFieldTypeOID"))
					GeodatabaseFile.put(v, f.getKey(), GeodatabaseFile.columnType(f.getValue()), a.getValue());
		return v;
	}

	private int srsId(Table t) {
		try (Cursor c = db.rawQuery("SELECT srs_id FROM gpkg_geometry_columns WHERE table_name = ?", new String[] { t.sql })) {
			return c.moveToNext() ? c.getInt(0) : 0;
		}
	}

	static Geometry project(Geometry g, SpatialReference from, SpatialReference to) {
		return from == null || to == null || from.getID() == to.getID() ? g : GeometryEngine.project(g, from, to);
	}
}
