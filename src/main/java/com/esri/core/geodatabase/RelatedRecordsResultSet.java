package com.esri.core.geodatabase;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;

import java.util.List;

/**
 * The answer to a related records query on a feature service table: one group per feature, with
 * the geometry type and spatial reference of the related records and the query that was run.
 */
public class RelatedRecordsResultSet {

	private String geometryType;

	private SpatialReference spatialReference;

	private List<RelatedRecordGroup> groups;

	private QueryRelatedRecordsParametersInternal parameters;

	public String getGeometryTypeString() {
		return geometryType;
	}

	void setGeometryTypeString(String geometryType) {
		this.geometryType = geometryType;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public List<RelatedRecordGroup> getGroups() {
		return groups;
	}

	void setGroups(List<RelatedRecordGroup> groups) {
		this.groups = groups;
	}

	public QueryRelatedRecordsParametersInternal getParameters() {
		return parameters;
	}

	void setParameters(QueryRelatedRecordsParametersInternal parameters) {
		this.parameters = parameters;
	}
}
