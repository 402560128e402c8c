package com.esri.core.table;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;
import com.esri.core.tasks.query.QueryParameters;

import java.util.List;
import java.util.concurrent.Future;

/**
 * A data table containing rows and columns.
 * 
 */

public abstract class FeatureTable {
	

	/**
	 * Returns the total number of features in the Table.
	 * @return the total number of features in the Table.
	 */
	public abstract long getNumberOfFeatures();
	
	/**
	 * Returns the list of fields in the Table.
	 * @return the list of fields in the Table.
	 */
	public abstract List<Field> getFields();
	
	/**
	 * Returns a Field with matching name in the table else returns null.
	 * @param fieldName
	 * @return a Field with matching name in the table else returns null.
	 */
	public abstract Field getField(String fieldName);
	
	
	/**
	 * Gets copyright text.
	 * 
	 * @return the copyright text.
	 */
	public abstract String getCopyright();
	
	/**
	 * The extent has no documented contract here. Its meaning and null behavior are left to each
	 * implementation.
	 */
	public abstract Envelope getExtent();
	/**
	 * Returns if Table has geometry.
	 * @return true if Table has geometry else returns false.
	 */
	public abstract boolean hasGeometry();
	
	/**
	 * Returns the Spatial Reference of the Table.
	 * @return the Spatial Reference of the Table.
	 */
	public abstract SpatialReference getSpatialReference();
	
	/**
	 * Returns the feature matching the unique ID.
	 * @param id id of the feature.
	 * @return the feature matching the unique ID. or null.
	 */
	public abstract Feature getFeature(long id) throws TableException;
	
	/**
	 * Returns the features matching the unique IDs.
	 * @param ids ids of features to be returned.
	 * @return the features matching the unique ID. 
	 */
	public abstract FeatureResult getFeatures(long[] ids);
	
	/**
	 * Returns a list of features that match with the query parameters.
	 * 
	 * @param query
	 *            the query parameters.
	 * @param callback
	 *            the callback to handle the results.
	 * @return an handle to the query operation.
	 */
	public abstract Future<?> queryFeatures(QueryParameters query, final CallbackListener<FeatureResult> callback);
	
	/**
	 * Returns a list of feature IDs that match with the query parameters.
	 * 
	 * @param query
	 *            the query parameters.
	 * @param callback
	 *            the callback to handle the results.
	 * @return an handle to the query operation.
	 */
	public abstract Future<?> queryIds(QueryParameters query, final CallbackListener<long []> callback);
	
	/**
	 * Returns if Table is editable.
	 * @return true if Table is editable.
	 */
	public abstract boolean isEditable();
	
	/**
	 * Returns the table name.
	 * @return the table name or null
	 */
	public abstract String getTableName();
	
	/**
	 * Only the update methods declare TableException. Add and delete can signal failure only
	 * through return values or unchecked exceptions.
	 */
	public abstract long addFeature(Feature feature);
	
	public abstract long[] addFeatures(List<? extends Feature> features);
	
	public abstract void updateFeature(long objectID, Feature feature) throws TableException;
	
	/**
	 * Ids come as an array and features as a list. How they pair up is left to implementations.
	 */
	public abstract void updateFeatures(long[] objectIds, List<? extends Feature> features) throws TableException;
	
	public abstract void deleteFeature(long objectId);
	
	/**
	 * long objectIds[] is the same type as long[].
	 */
	public abstract void deleteFeatures(long objectIds[]);
	

	@Override
	public String toString() {
		// Calls the abstract getTableName, which may return null, giving "FeatureTable
		// [getTableName()=null]".
		return "FeatureTable [getTableName()=" + getTableName()
				+ "]";
	}

	
}
