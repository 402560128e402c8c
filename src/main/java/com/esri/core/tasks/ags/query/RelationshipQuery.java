/*
 * Collects the inputs of a related-records query by writing each value straight into one
 * QueryRelatedRecordsParametersInternal, which QueryTask.executeRelationshipQuery reads through
 * getParams(). Every getter reads back from that same object, so this class holds no other state.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;

/**
 * RelationshipQuery passes in parameters to QueryTask executeRelationshipQuery
 * This encapsulation allows evolution of the API without breaking the
 * application code.
 */
public class RelationshipQuery {

	/**
	 * Final and created once, so every setter changes the same object that getParams() hands out.
	 */
	private final QueryRelatedRecordsParametersInternal _params = new QueryRelatedRecordsParametersInternal();

	QueryRelatedRecordsParametersInternal getParams() {
		return _params;
	}

	/**
	 * Widens each int id to long. A null or empty array is ignored and leaves earlier ids in
	 * place, while setObjectIds(long[]) passes any value through.
	 */
	@Deprecated
	public void setObjectIds(int[] objectIds) {
		if (objectIds != null && objectIds.length > 0) {
			long[] longIds = new long[objectIds.length];
			for (int i = 0; i < objectIds.length; i++) {
				longIds[i] = objectIds[i];
			}
			_params.setObjectIds(longIds);
		}
	}

	
	/**
	 * Returns the array held by the parameter object, whichever overload stored it.
	 */
	public long[] getObjectIds() {
		return _params.getObjectIds();
	}

	

	public void setObjectIds(long[] objectId) {
		_params.setObjectIds(objectId);
	}

	
	public void setRelationshipId(int relationshipId) {
		_params.setRelationshipId(relationshipId);
	}

	
	public int getRelationshipId() {
		return _params.getRelationshipId();
	}

	
	public void setOutFields(String[] fields) {
		_params.setOutFields(fields);
	}

	
	public String[] getOutFields() {
		return _params.getOutFields();
	}

	
	public void setMaxAllowableOffset(double max) {
		_params.setMaxAllowableOffset(max);
	}

	
	public double getMaxAllowableOffset() {
		return _params.getMaxAllowableOffset();
	}

	
	public SpatialReference getOutSpatialReference() {
		return _params.getOutSR();
	}

	
	/**
	 * The reference is stored under the parameter object's out SR and read back by
	 * getOutSpatialReference().
	 */
	public void setOutSpatialReference(SpatialReference ref) {
		_params.setOutSR(ref);
	}

	
	public void setReturnGeometry(boolean value) {
		_params.setReturnGeometry(value);
	}

	
	public boolean isReturnGeometry() {
		return _params.isReturnGeometry();
	}

	public void setDefinitionExpression(String de) {
		_params.setDefinitionExpression(de);
	}

	public String getDefintionExpression() {
		return _params.getDefinitionExpression();
	}
}
