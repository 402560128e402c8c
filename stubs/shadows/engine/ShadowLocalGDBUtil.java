package engine;

import android.database.Cursor;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.LocalGDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.GeodatabaseFile.Layer;

/**
 * Stands in for the native engine's queries on a local geodatabase table: the where clause and
 * order run in SQLite, object ids and the spatial filter (in the table's spatial reference, through
 * the geometry engine) are applied to the rows; related queries follow a relationship's key fields.
 */
@Implements(LocalGDBUtil.class)
public class ShadowLocalGDBUtil {

	/**
	 * The query is QueryParameters' JSON: where, objectIds, geometry, inSR, spatialRel, orderByFields.
	 */
	@Implementation
	protected static long[] nativeQueryIds(long dbHandle, int tableIndex, String query) {
		GeodatabaseFile file = GeodatabaseFile.of(dbHandle);
		Layer l = file.layer(tableIndex);
		JsonNode q = GeodatabaseFile.read(query);
		List<String> args = new ArrayList<String>();
		String sql = select(q, l.table, l.oidField, l.geometryType != null ? "SHAPE" : null, args);
		Geometry filter = null;
		SpatialReference sr = file.spatialReference();
		if (q.has("geometry") && l.geometryType != null) {
			filter = GeodatabaseFile.parseGeometry(q.get("geometry").toString());
			int inSR = q.path("inSR").asInt(q.path("geometry").path("spatialReference").path("wkid").asInt(0));
			if (inSR > 0 && sr != null && inSR != sr.getID())
				filter = GeometryEngine.project(filter, SpatialReference.create(inSR), sr);
		}
		String relation = GeodatabaseFile.text(q.path("spatialRel"), "esriSpatialRelIntersects");
		List<Long> ids = new ArrayList<Long>();
		try (Cursor c = file.db.rawQuery(sql, args.toArray(new String[0]))) {
			while (c.moveToNext()) {
				if (filter == null || relates(GeodatabaseFile.parseGeometry(c.getString(1)), filter, relation, sr))
					ids.add(c.getLong(0));
			}
		}
		return GeodatabaseFile.toArray(ids);
	}

	/**
	 * The SELECT of a table's object ids (and geometry column, if named) by a query's where clause,
	 * object ids and order; the ids' values go to args.
	 */
	static String select(JsonNode q, String table, String oidField, String geometry, List<String> args) {
		StringBuilder sql = new StringBuilder("SELECT " + GeodatabaseFile.quote(oidField)
				+ (geometry != null ? ", " + GeodatabaseFile.quote(geometry) : "") + " FROM " + GeodatabaseFile.quote(table)
				+ " WHERE (" + GeodatabaseFile.text(q.path("where"), "1=1") + ")");
		if (q.has("objectIds")) {
			sql.append(" AND ").append(GeodatabaseFile.quote(oidField)).append(" IN (");
			for (String id : q.get("objectIds").asText().split(",")) {
				sql.append(args.isEmpty() ? "?" : ", ?");
				args.add(id.trim());
			}
			sql.append(')');
		}
		if (q.has("orderByFields"))
			sql.append(" ORDER BY ").append(q.get("orderByFields").asText());
		return sql.toString();
	}

	/** On a GeoPackage or shapefile; a GeoPackage's filter without a spatial reference is in WGS 84. */
	@Implementation
	protected static long[] nativeQueryIdsTableIdx(long dbHandle, int tableIndex, String query) {
		FeatureFile f = FeatureFile.of(dbHandle);
		return GeodatabaseFile.toArray(f.ids(f.table(tableIndex), query, f.shapefile ? null
				: ShadowGeopackageFeatureTable.WGS84));
	}

	@Implementation
	protected static String nativeQueryAggregateTableIdx(long dbHandle, int tableIndex, String query) {
		FeatureFile f = FeatureFile.of(dbHandle);
		return f.aggregate(f.table(tableIndex), query, f.shapefile ? null : ShadowGeopackageFeatureTable.WGS84);
	}

	static boolean relates(Geometry feature, Geometry filter, String relation, SpatialReference sr) {
		if (feature == null)
			return false;
		switch (relation) {
		case "esriSpatialRelContains":
			return GeometryEngine.contains(feature, filter, sr);
		case "esriSpatialRelWithin":
			return GeometryEngine.within(feature, filter, sr);
		case "esriSpatialRelEnvelopeIntersects":
		case "esriSpatialRelIndexIntersects":
			Envelope a = new Envelope(), b = new Envelope();
			feature.queryEnvelope(a);
			filter.queryEnvelope(b);
			return a.intersect(b);
		default:
			return GeometryEngine.intersects(feature, filter, sr);
		}
	}

	/**
	 * The query is RelatedQueryParameters' JSON (objectIds, relationshipId, where).
	 * Gives {"relatedRecordGroups":[{"objectId":1,"relatedRecords":[5,7]}]}: the rows of the related
	 * table whose key field holds the feature's key value.
	 */
	@Implementation
	protected static String nativeRelatedQueryIds(long dbHandle, int tableIndex, String query) {
		GeodatabaseFile file = GeodatabaseFile.of(dbHandle);
		Layer l = file.layer(tableIndex);
		JsonNode q = GeodatabaseFile.read(query);
		int relationshipId = q.path("relationshipId").asInt(-1);
		JsonNode relationship = relationship(l, relationshipId, -1);
		Layer related = file.layer(relationship.path("relatedTableId").asInt());
		String relatedKey = relationship(related, relationshipId, l.id).path("keyField").asText();
		String where = GeodatabaseFile.text(q.path("where"), "");
		ObjectNode out = GeodatabaseFile.JSON.createObjectNode();
		ArrayNode groups = out.putArray("relatedRecordGroups");
		for (String id : GeodatabaseFile.text(q.path("objectIds"), "").split(",")) {
			if (id.trim().isEmpty())
				continue;
			Object key = file.attributes(l, Long.parseLong(id.trim()), null).get(l.column(relationship.path("keyField")
					.asText()));
			ObjectNode group = groups.addObject();
			group.put("objectId", Long.parseLong(id.trim()));
			ArrayNode records = group.putArray("relatedRecords");
			if (key == null)
				continue;
			for (long rid : file.ids("SELECT " + GeodatabaseFile.quote(related.oidField) + " FROM "
					+ GeodatabaseFile.quote(related.table) + " WHERE " + GeodatabaseFile.quote(related.column(relatedKey))
					+ " = ?" + (where.isEmpty() ? "" : " AND (" + where + ")"), String.valueOf(key)))
				records.add(rid);
		}
		return out.toString();
	}

	static JsonNode relationship(Layer l, int id, int relatedTableId) {
		for (JsonNode r : l.info.path("relationships"))
			if (r.path("id").asInt() == id && (relatedTableId < 0 || r.path("relatedTableId").asInt() == relatedTableId))
				return r;
		throw new IllegalArgumentException("Relationship " + id + " does not exist in layer " + l.id + ".");
	}
}
