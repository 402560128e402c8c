package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.map.TimeExtent;
import com.esri.core.tasks.SpatialRelationship;

import java.util.Map;

/**
 * Provides query parameters to a QueryTask.
 */

public class Query {

	/**
	 * All state lives in this object. Every accessor forwards to it and equals and hashCode
	 * compare only it.
	 */
	QueryTaskParametersInternal _params = new QueryTaskParametersInternal();

	/**
	 * Returns the live parameter object, not a copy, so QueryTask sees every setter call made
	 * before execute.
	 */
	QueryTaskParametersInternal getParams() {
		return _params;
	}

	/**
	 * Gets the where clause.
	 */
	public String getWhere() {

		return _params.getWhere();
	}

	/**
	 * The where clause for the query. An SQL WHERE clause.
	 */
	public void setWhere(String where) {

		_params.setWhere(where);
	}

	/**
	 * Gets the text search string.
	 */
	public String getText() {

		return _params.getText();
	}

	/**
	 * Sets the text search string.
	 */
	public void setText(String text) {

		_params.setText(text);
	}

	/**
	 * Gets the geometry.
	 */
	public Geometry getGeometry() {

		return _params.getGeometry();
	}

	/**
	 * Sets the geometry. Optional.
	 */
	public void setGeometry(Geometry geometry) {

		_params.setGeometry(geometry);
	}

	/**
	 * Gets the spatial relationship.
	 */
	public SpatialRelationship getSpatialRelationship() {
		return _params.getSpatialRelationship();
	}

	/**
	 * Specify the spatial relationship used for the query. Optional.
	 */
	public void setSpatialRelationship(SpatialRelationship sr) {

		_params.setSpatialRelationship(sr);
	}

	/**
	 * Gets the output spatial reference.
	 */
	public SpatialReference getOutSpatialReference() {

		return _params.getOutSpatialReference();
	}

	/**
	 * Sets spatial reference of the output geometries. Optional.
	 */
	public void setOutSpatialReference(SpatialReference outSR) {

		_params.setOutSpatialReference(outSR);
	}

	/**
	 * Gets the input spatial reference.
	 */
	public SpatialReference getInSpatialReference() {
		return _params.getInSpatialReference();
	}

	/**
	 * Sets the input spatial reference.
	 */
	public void setInSpatialReference(SpatialReference inSR) {
		_params.setInSpatialReference(inSR);
	}

	/**
	 * Value indicating if geometry is included in the returned features.
	 * Optional.
	 */
	public void setReturnGeometry(boolean rr) {

		_params.setReturnGeometry(rr);
	}

	/**
	 * Checks if the geometry is returned.
	 */
	public boolean isReturnGeometry() {
		return _params.isReturnGeometry();
	}

	/**
	 * Sets the list of fields to include in the response data. Optional.
	 */
	public void setOutFields(String[] fieldNames) {

		_params.setOutFields(fieldNames);
	}

	/**
	 * Gets the out fields included in the response data.
	 */
	public String[] getOutFields() {
		return _params.getOutFields();
	}

	/**
	 * Sets the list of object ids.
	 */
	@Deprecated
	public void setObjectIds(int[] objectIds) {
		// Each int is widened to long. A null or empty array is stored as an empty long array.
		_params.setObjectIds(convertToLongArray(objectIds));
	}

	public void setObjectIds(long[] objectIds) {
		_params.setObjectIds(objectIds);
	}

	/**
	 * Gets the list of object ids.
	 */
	@Deprecated
	public int[] getObjectIds() {
		// The cast keeps only the low 32 bits of each id, so ids outside the int range come back
		// changed. Use getObjectIdsInLong for the full values.
		return convertTointArray(_params.getObjectIds());
	}

	public long[] getObjectIdsInLong() {
		return _params.getObjectIds();
	}

	/**
	 * Returns an empty array for null or empty input, never null.
	 */
	private int[] convertTointArray(long[] objectIds) {
		int[] arrInt;
		if (objectIds != null && objectIds.length > 0) {
			arrInt = new int[objectIds.length];
			for (int i = 0; i < objectIds.length; i++) {
				arrInt[i] = (int) objectIds[i];
			}
		} else {
			arrInt = new int[0];
		}

		return arrInt;
	}

	/**
	 * Returns an empty array for null or empty input, never null.
	 */
	private long[] convertToLongArray(int[] objectIds) {
		long[] arrLong;
		if (objectIds != null && objectIds.length > 0) {
			arrLong = new long[objectIds.length];
			for (int i = 0; i < objectIds.length; i++) {
				arrLong[i] = objectIds[i];
			}
		} else {
			arrLong = new long[0];
		}
		return arrLong;
	}

	/**
	 * Sets the returnIdsOnly flag.
	 */
	public void setReturnIdsOnly(boolean rio) {

		_params.setReturnIdsOnly(rio);
	}

	/**
	 * Returns true if the request will return object ids only.
	 */
	public boolean isReturnIdsOnly() {

		return _params.isReturnIdsOnly();
	}

	/**
	 * Sets the maximum allowable offset.
	 */
	public void setMaxAllowableOffset(double max) {
		_params.setMaxAllowableOffset(max);
	}

	/**
	 * Gets the maximum allowable offset.
	 */
	public double getMaxAllowableOffset() {
		return _params.getMaxAllowableOffset();
	}

	/**
	 * Sets the maximum number of features to return.
	 */
	public void setMaxFeatures(int mf) {

		_params.setMaxFeatures(mf);
	}

	/**
	 * Gets a map containing field name and sort order. Sort order can be
	 * OrderByFields#ASC or OrderByFields#DESC
	 */
	public Map getOrderByFields() {
		return _params.getOrderByFields10_2();
	}

	/**
	 * Sets the map containing field name and sort order. Sort order can be
	 * OrderByFields#ASC or OrderByFields#DESC
	 */
	public void setOrderByFields(Map orderBy) {
		_params.setOrderByFields10_2(orderBy);
	}

	/**
	 * Gets strings indicating the fields that are included in group by clause.
	 * 
	 * @return An array of strings representing field names.
	 */
	public String[] getGroupByFieldsForStatistics() {
		return _params.getGroupByFieldsForStatistics();
	}

	/**
	 * Sets a list of strings indicating the fields that are included the group
	 * by clause.
	 * 
	 * @param groupByFields An array of strings representing field names for
	 *         the group by clause when statistics are requested.
	 */
	public void setGroupByFieldsForStatistics(String[] groupByFields) {
		_params.setGroupByFieldsForStatistics(groupByFields);
	}

	/**
	 * Gets an array of objects representing output statistics for query
	 * operation.
	 * 
	 * @return An array of OutStatistics.
	 */
	public OutStatistics[] getOutStatistics() {
		return _params.getOutStatistics10_2();
	}

	/**
	 * Sets an array of objects representing output statistics for query
	 * operation.
	 * 
	 * @param outStats An array of OutStatistics.
	 */
	public void setOutStatistics(OutStatistics[] outStats) {
		_params.setOutStatistics10_2(outStats);
	}

	/**
	 * Gets the maximum number of features to return.
	 */
	public int getMaxFeatures() {

		return _params.getMaxFeatures();
	}

	/**
	 * Returns the internal format.
	 */

	public Object toInternalFormat() {
		return _params;
	}

	/**
	 * Gets the time extent.
	 * 
	 * @return the timeExtent
	 */
	public TimeExtent getTimeExtent() {
		return _params.getTimeExtent();
	}

	/**
	 * Sets the time extent.
	 * 
	 * @param timeExtent
	 *            the timeExtent to set
	 */
	public void setTimeExtent(TimeExtent timeExtent) {
		_params.setTimeExtent(timeExtent);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_params == null) ? 0 : _params.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Query other = (Query) obj;
		if (_params == null) {
			if (other._params != null)
				return false;
		} else if (!_params.equals(other._params))
			return false;
		return true;
	}
}
