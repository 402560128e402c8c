package com.esri.core.geodatabase;

/**
 * Names of the properties of a feature set in JSON, as a table's results carry them.
 */
final class FeatureSetTable {

	static final String JSON_PROP_GEOMETRY_TYPE = "geometryType";

	static final String JSON_PROP_SPATIAL_REFERENCE = "spatialReference";

	private FeatureSetTable() {
	}
}
