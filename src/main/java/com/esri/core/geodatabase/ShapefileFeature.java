package com.esri.core.geodatabase;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.Field;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.TableException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents an in memory feature.
 */
public class ShapefileFeature implements Feature {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.core.map.Feature#getAttributeValue(java.lang.String)
	 */
	@Override
	public Object getAttributeValue(String key) {
		// Returns null both for a missing key and for a key stored with a null value.
		return mAttributes == null ? null : mAttributes.get(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.core.map.Feature#getAttributes()
	 */
	@Override
	public Map<String, Object> getAttributes() {
		// Returns a copy in insertion order, so changing it does not change the feature.
		return mAttributes == null ? null : new LinkedHashMap<String, Object>(
				mAttributes);
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.core.map.Feature#getId()
	 */
	@Override
	public long getId() {
		return mOid;
	}
	
	/* (non-Javadoc)
	 * @see com.esri.core.map.Feature#getGeometry()
	 */
	@Override
	public Geometry getGeometry() {
		return mGeometry;
	}
	
	/**
	 * Create a feature using a set of attributes. Attributes are copied into
	 * ShapefileFeature. Therefore, it is safe to modify the attribute map after
	 * creating a feature.
	 * 
	 * @param attributes
	 *            This typically represents row values of a table/result set
	 *            record.
	 * @param table
	 *            The table from which this feature was taken from.
	 * 
	 */
	public ShapefileFeature(Map<String, Object> attributes, ShapefileFeatureTable table) throws TableException {

		// An id of -1 marks a feature not read from a table. mGeometry is null here, so only the
		// attribute keys are checked against the schema.
		this(-1, attributes, null, table);
		matchesSchema(attributes, this.mGeometry, table);
	}

	/**
	 * Create a feature using a set of attributes. The geometry of the feature
	 * can be provided as an optional input parameter. Attributes are copied into
	 * ShapefileFeature. Therefore, it is safe to modify the attribute map after
	 * creating a feature.
	 * 
	 * @param attributes
	 *            This typically represents row values of a table/result set
	 *            record.
	 * @param geometry
	 *            This represents the feature's geometry.
	 * @param table
	 *            The table from which this feature was taken from.
	 * 
	 */
	public ShapefileFeature(Map<String, Object> attributes, Geometry geometry,
			ShapefileFeatureTable table) throws TableException {

		// Construction finishes before the schema check, so a mismatch throws only after the
		// attributes are copied.
		this(-1, attributes, geometry, table);
		matchesSchema(attributes, geometry, table);
	}

	ShapefileFeature(long oid, Map<String, Object> attributes,
			Geometry geometry, ShapefileFeatureTable table) {

		mOid = oid;

		// Entries are copied, so later changes to the caller's map do not reach the feature. An
		// empty map leaves the attributes empty.
		if (attributes != null) {

			HashMap<String, Object> ncaseAttribs = new HashMap<String, Object>();
			for (String key : attributes.keySet()) {
				ncaseAttribs.put(key, attributes.get(key));
				setAttributes(ncaseAttribs);
			}

		} else {
			// Null attributes clear the map, so every getAttributeValue returns null.
			setAttributes(attributes);

		}

		setGeometry(geometry);
		mTable = table;
	}


	/**
	 * This method ensures that attributes fed to a feature match that of the
	 * table schema as closely as possible.
	 * 
	 * @param attributes
	 * @param geometry
	 * @param table
	 * 
	 * @throws TableException
	 *             When schema and sent attributes do not match.
	 */
	void matchesSchema(Map<String, Object> attributes, Geometry geometry,
			ShapefileFeatureTable table) throws TableException {
		if (attributes != null) {
			for (String keyName : attributes.keySet()) {
				Field field = table.getField(keyName);
				if (field == null) {
					throw new TableException(keyName + " not found in schema.");
				}
			}

		}
		if (geometry != null && geometry.getType() != table.getGeometryType()) {
			throw new TableException("Geometry type of " + geometry.getType()
					+ " does not match table geometry type of "
					+ table.getGeometryType() + ".");

		}
	}

	private void setGeometry(Geometry geometry) {
		mGeometry = geometry;
	}

	/**
	 * Null or empty input clears all attributes. Otherwise entries are merged, and existing keys
	 * are overwritten.
	 */
	private void setAttributes(Map<String, Object> attributes) {
		if (attributes != null && attributes.size() > 0) {
			mAttributes.putAll(attributes);
		} else
			mAttributes.clear();
	}
	
	private Geometry mGeometry;

	/**
	 * Synchronized and insertion-ordered, so attributes keep the order they were added in.
	 */
	private Map<String, Object> mAttributes = Collections
			.synchronizedMap(new LinkedHashMap<String, Object>());

	private ShapefileFeatureTable mTable;

	private long mOid;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ShapefileFeature [geometry=" + mGeometry + ", attributes="
				+ mAttributes + ", table=" + mTable + ", oid=" + mOid + "]";
	}

	/* (non-Javadoc)
	 * @see com.esri.core.map.Feature#getSymbol()
	 */
	@Override
	public Symbol getSymbol() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.map.Feature#getSpatialReference()
	 */
	@Override
	public SpatialReference getSpatialReference() {
		return null;
	}
}
