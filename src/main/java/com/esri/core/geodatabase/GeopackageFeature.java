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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents a vector geopackage feature.
 * The feature has a set of key-value pairs respresenting the attributes of
 * the feature, a geometry representing its spatial location. 
 */

public final class GeopackageFeature implements Feature {
	/**
	 * Spatial reference and symbol are always null for this feature type.
	 */
	private Geometry mGeometry;
	protected final Map mAttributes = Collections
			.synchronizedMap(new LinkedHashMap());
	private long mOid;
	private GeopackageFeatureTable mTable;

	GeopackageFeature(long oid, Map attributes, Geometry geo,
			GeopackageFeatureTable table) {
		this.mOid = oid;
		// Unlike GeodatabaseFeature, attributes are copied without filtering against the table
		// schema. The table is not consulted here and may be null. A null map leaves attributes
		// empty.
		if (attributes != null) {
			/* Copy the attributes. */
			Map matchingAtts = new HashMap();
			for (String key : (Set<String>)attributes.keySet()) {
				matchingAtts.put(key, attributes.get(key));
				setAttributes(matchingAtts);
			}
		} else {
			setAttributes(attributes);
		}
		setGeometry(geo);
		mTable = table;
	}

	/**
	 * Checks if the attributes map for the feature being constructed/updated 
	 * matches the schema of the table.
	 * @param attributes
	 * 		map representing the attribute values of the feature being constructed or updated
	 * @param geo
	 * 		geometry representing the spatial location of the feature being constructed or updated
	 * @param table
	 * 		the feature table
	 * @throws TableException
	 * 		table exception in case of schema violation
	 */
	void matchesSchema(Map attributes, Geometry geo,
			GeopackageFeatureTable table) throws TableException {
		// Every attribute key must be a field of the table. A non-null geometry must match the
		// table's geometry type. A null geometry passes.
		if (attributes != null) {
            Iterator it = attributes.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (table.getField(key) == null)
                    throw new TableException(key + " not found in schema.");
            }
        }
		if ((geo != null) && (geo.getType() != table.getGeometryType()))
			throw new TableException("Geometry type of " + geo.getType()
					+ " does not match table geometry type of "
					+ table.getGeometryType() + ".");
	}

	/**
	 * Creates a geopackage feature using the passed in attribute map. 
	 * @param attributes
	 * 		map representing the attribute values of the feature being constructed
	 * @param table
	 * 		the feature table
	 * @throws TableException
	 * 		table exception in case of schema violation
	 */
	public GeopackageFeature(Map attributes, GeopackageFeatureTable table)
			throws TableException {
		// The geometry is null here, so only the attribute keys are validated. -1 marks a feature
		// with no stored object id.
		this(-1, attributes, null, table);
		/* Validate the attributes and geometry against the schema. */
		matchesSchema(attributes, mGeometry, table);
	}

	/**
	 * Creates a geopackage feature using the passed in attribute map and 
	 * geometry representing the spatial location of the feature.
	 * @param attributes
	 * 		map representing the attribute values of the feature being constructed
	 * @param geo
	 * 		geometry representing the spatial location of the feature being constructed 
	 * @param table
	 * 		the feature table
	 * @throws TableException
	 * 		table exception in case of schema violation
	 */
	public GeopackageFeature(Map attributes, Geometry geo,
			GeopackageFeatureTable table) throws TableException {
		// Validation runs after construction, so a schema violation throws only once the fields
		// are already set.
		this(-1, attributes, geo, table);
		/* Validate the attributes and geometry against the schema. */
		matchesSchema(attributes, geo, table);
	}

	/**
	 * Gets the map of attributes for the feature.
	 * @return
	 * 		a copy of the map representing the attributes of the feature
	 */
	@Override
	public Map getAttributes() {
		// Returns a copy, so changes to it do not reach the feature.
		return null == mAttributes ? null : new LinkedHashMap(mAttributes);
	}
	
	/**
	 * Gets the value mapped by the input field.
	 * @param key
	 * 		field name
	 * @return
	 * 		attribute value of the feature for a specific field
	 */
	public Object getAttributeValue(Field key) {
		return mAttributes.get(key.getName());
	}

	/**
	 * Gets the value mapped by the key.
	 * @param key
	 * 		name of the field for the feature
	 * @return
	 * 		attribute value of the feature for a specific field
	 */
	@Override
	public Object getAttributeValue(String key) {
		return mAttributes.get(key);
	}

	/**
	 * Gets the geometry representing the spatial location of the feature.
	 * @return
	 * 		geometry representing the spatial location of the feature
	 */
	@Override
	public Geometry getGeometry() {
		return mGeometry;
	}

	/**
	 * Gets the OID of the feature.
	 * @return
	 * 		long representing the OID of the feature
	 */
	@Override
	public long getId() {
		return mOid;
	}

	/**
	 * Gets the spatial reference for the feature. Currently null.
	 * @return
	 * 		spatial reference representing the spatial reference for the the feature
	 */
	@Override
	public SpatialReference getSpatialReference() {
		return null;
	}

	/**
	 * Gets the table the feature is associated with.
	 * @return
	 * 		featuretable associated with the feature
	 */
	public FeatureTable getTable() {
		return mTable;
	}

	/**
	 * Sets the geometry for the feature, used internally.
	 * @param geo
	 * 		geometry representing the spatial location of the feature being constructed 
	 */
	private void setGeometry(Geometry geo) {
		mGeometry = geo;
	}

	/**
	 * Sets the attributes for the feature, used internally.
	 * @param attributes
	 * 		map representing the attribute values of the feature being constructed
	 */
	private void setAttributes(Map attributes) {
		// Adds to the current entries. A null or empty map clears them instead.
		if ((attributes != null) && (attributes.size() > 0))
			mAttributes.putAll(attributes);
		else
			mAttributes.clear();
	}

	@Override
	public String toString() {
		return "GeopackageFeature [geometry=" + mGeometry + ", attributes="
				+ mAttributes + ", table=" + mTable + ", oid=" + mOid + "]";
	}

    @Override
    public Symbol getSymbol() {
        // Always null. Table symbology is not consulted.
        return null;
    }
}
