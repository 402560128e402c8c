/*
 * Holds one feature from a query reply and builds it from a JSON stream. parseFeature reads one
 * feature object key by key. The geometry key becomes the geometry, the attributes key becomes an
 * ordered map from which the id is taken, and other keys are skipped. The spatial reference is
 * passed in by the caller rather than read from the feature, so all features parsed in one reply
 * share it.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.symbol.Symbol;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/** 
 *
 *         QueryFeature.
 */
public class QueryFeature implements Feature {

	private long id = -1;

	private Map attrs;
	private Geometry geometry;

	private SpatialReference spatialReference;

	/**
	 * This is used internally by query task.
	 * 
	 * @param id
	 * @param attrs
	 * @param geometry
	 * @param spatialReference
	 */
	public QueryFeature(long id, Map attrs, Geometry geometry, SpatialReference spatialReference) {
		this.id = id;
		this.attrs = attrs;
		this.geometry = geometry;
		this.spatialReference = spatialReference;

	}

	@Override
	public Object getAttributeValue(String key) {
		// Id-only features are built with null attributes, so a null map yields null here rather
		// than an exception.
		return attrs == null ? null : attrs.get(key);
	}

	@Override
	public Map getAttributes() {
		// Returns the same map object the constructor was given, so changes made through it show
		// up in getAttributeValue.
		return attrs;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public Geometry getGeometry() {
		return geometry;
	}

	@Override
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public static com.esri.core.internal.tasks.ags.query.QueryFeature parseFeature(JsonParser jp,
			SpatialReference spatialReference, String objectIdFieldName) throws JsonParseException {
		try {

		Geometry geometry = null;
		Map attrs = null;
		long id = -1;

		while (jp.nextToken() != JsonToken.END_OBJECT) {

			String attrName = jp.getCurrentName();
			jp.nextToken();// move to the value

			if ("geometry".equals(attrName)) {

				geometry = JsonUtil.parseMapGeometry(jp).getGeometry();
			} else if ("attributes".equals(attrName)) {

				attrs = new LinkedHashMap();
				JsonUtil.parseHashMap(jp, attrs);

				// take the feature id from the object id field
				if (objectIdFieldName != null) {

					Object idValue = attrs.get(objectIdFieldName);
					// With objectIdFieldName OBJECTID and attributes {OBJECTID: 42}, id becomes
					// 42. Without a field name, or without that attribute, id stays -1.
					if (idValue != null)
						id = (long) ((Integer) idValue).intValue();
				}

			} else {

				// skipChildren passes over a nested object or array so the loop resumes at the
				// next key.
				jp.skipChildren();
			}
		}

		return new com.esri.core.internal.tasks.ags.query.QueryFeature(id, attrs, geometry, spatialReference);

		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public Symbol getSymbol() {
		return null;
	}
}
