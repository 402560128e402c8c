/*
 * Holds one feature of a geodatabase table: its object id, a synchronized attribute map, a
 * geometry and the owning table. The package constructor keeps only attributes whose keys the
 * table reports as fields. The public constructors then run matchesSchema, so an unknown key or a
 * mismatched geometry type raises TableException. Attribute reads return a copy of the map.
 */
package com.esri.core.geodatabase;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.Field;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GeodatabaseFeature implements Feature {
	private Geometry geometry;
	protected final Map attributes = Collections
			.synchronizedMap(new LinkedHashMap());
	private long oid;
	private GeodatabaseFeatureTable table;

	/**
	 * The public constructors pass -1 as oid.
	 */
	GeodatabaseFeature(long oid, Map attributes, Geometry geo,
			GeodatabaseFeatureTable table) {
		this.oid = oid;
		if (attributes != null) {
			/* Filter-out attributes that don't match the schema. */
			Map matchingAtts = new HashMap();
			// Keys for which table.getField returns null are dropped. A non-null attribute map
			// needs a non-null table, and an empty map leaves the attributes empty.
			for (String key : (Set<String>) attributes.keySet()) {
				if (table.getField(key) != null) {
					matchingAtts.put(key, attributes.get(key));
				}
				setAttributes(matchingAtts);
			}
		} else {
			setAttributes(attributes);
		}
		setGeometry(geo);
		this.table = table;
	}

	void matchesSchema(Map attributes, Geometry geo,
			GeodatabaseFeatureTable table) throws TableException {
		if (attributes != null) {
			for (String key : (Set<String>) attributes.keySet()) {
				if (table.getField(key) == null)
					throw new TableException(key + " not found in schema.");
			}
		}
		// A null geometry skips the type check, while a point geometry given to a polygon table
		// throws.
		if ((geo != null) && (geo.getType() != table.getGeometryType()))
			throw new TableException("Geometry type of " + geo.getType()
					+ " does not match table geometry type of "
					+ table.getGeometryType() + ".");
	}

	public GeodatabaseFeature(Map attributes, GeodatabaseFeatureTable table)
			throws TableException {
		// This validates the caller's unfiltered map, so a key that the constructor dropped still
		// makes construction throw.
		this(-1, attributes, null, table);
		/* Validate the attributes and geometry against the schema. */
		matchesSchema(attributes, geometry, table);
	}

	public GeodatabaseFeature(Map attributes, Geometry geo,
			GeodatabaseFeatureTable table) throws TableException {
		this(-1, attributes, geo, table);
		/* Validate the attributes and geometry against the schema. */
		matchesSchema(attributes, geometry, table);
	}

	@Override
	public Map getAttributes() {
		// Changes to the returned copy do not reach the feature.
		return null == attributes ? null : new LinkedHashMap(attributes);
	}

	public Object getAttributeValue(Field key) {
		return attributes.get(key.getName());
	}

	@Override
	public Object getAttributeValue(String key) {
		return attributes.get(key);
	}

	@Override
	public Geometry getGeometry() {
		return geometry;
	}

	@Override
	public long getId() {
		return oid;
	}

	@Override
	public SpatialReference getSpatialReference() {
		return null;
	}

	public FeatureTable getTable() {
		return table;
	}

	private void setGeometry(Geometry geo) {
		geometry = geo;
	}

	/**
	 * A null or empty map clears the stored attributes; otherwise the entries are merged over the
	 * existing ones.
	 */
	private void setAttributes(Map atts) {
		if ((atts != null) && (atts.size() > 0))
			attributes.putAll(atts);
		else
			attributes.clear();
	}

	@Override
	public String toString() {
		return "GeodatabaseFeature [geometry=" + geometry + ", attributes="
				+ attributes + ", table=" + table + ", oid=" + oid + "]";
	}

    @Override
    public Symbol getSymbol() {
        // The symbol comes from the owning table, which is given this feature.
        return table.getSymbol(this);
    }
}
