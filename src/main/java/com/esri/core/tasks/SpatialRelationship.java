package com.esri.core.tasks;

/**
 * The spatial relationship between a query's geometry and the features it selects. getValue and
 * toString give the value that the REST spatialRel parameter takes.
 */
public enum SpatialRelationship {
	INTERSECTS("esriSpatialRelIntersects"),
	CONTAINS("esriSpatialRelContains"),
	CROSSES("esriSpatialRelCrosses"),
	ENVELOPE_INTERSECTS("esriSpatialRelEnvelopeIntersects"),
	INDEX_INTERSECTS("esriSpatialRelIndexIntersects"),
	OVERLAPS("esriSpatialRelOverlaps"),
	TOUCHES("esriSpatialRelTouches"),
	WITHIN("esriSpatialRelWithin");

	private final String value;

	SpatialRelationship(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
