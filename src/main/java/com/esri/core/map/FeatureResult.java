package com.esri.core.map;

import java.util.Iterator;
import java.util.List;

/**
 * An abstract class that represents a collection of features.
 * <p>
 * The FeatureResult class implements the Iterable interface, which allows using
 * it in a for each loop.
 * </p>
 * */
public abstract class FeatureResult implements Iterable {

	/**
	 * Handed out as is by iterator(), and null after the no-argument constructor.
	 */
	private Iterator iterator;

	private List fields;

	/**
	 * False unless setExceededTransferLimit is called.
	 */
	private boolean exceededTransferLimit;

	/**
	 * Null until setObjectIdFieldName is called; nothing here derives it from the fields.
	 */
	private String objectIdFieldName;

	private String displayFieldName;

	/**
	 * Get the number of features in the FeatureResult.
	 * 
	 * @return The number of features in the FeatureResult.
	 */
	public abstract long featureCount();

	/**
	 * Constructs a default collection of features.
	 */
	public FeatureResult() {
	}

	/**
	 * Constructs a FeatureResult from the passed in iterator.
	 * 
	 * @param iterator
	 *            A Feature iterator.
	 */
	public FeatureResult(Iterator iterator) {
		this.iterator = iterator;
	}

	/**
	 * Get the fields attached to the FeatureResult.
	 * 
	 * @return The fields attached to the FeatureResult.
	 */
	public List getFields() {
		// Returns the stored list itself, so changes made through it affect this result.
		return fields;
	}

	/**
	 * Set the fields list.
	 * 
	 * @param fields
	 *            The fields list.
	 */
	public void setFields(List fields) {
		this.fields = fields;
	}

	/**
	 * Every call returns the same iterator instance, so the features can be walked only once. A
	 * second for-each loop continues from where the first stopped.
	 */
	@Override
	public Iterator iterator() {
		return iterator;
	}

	/**
	 * Get the name of the field used as the display field.
	 * <p>
	 * The display field may differ from the one specified in the parent
	 * FeatureLayer in case a field projection has been done as part of a query.
	 * </p>
	 * 
	 * @return The name of the field used as the display field.
	 */
	public String getDisplayFieldName() {
		return displayFieldName;
	};

	/**
	 * Set the display field name.
	 * 
	 * @param displayFieldName
	 *            The display field name
	 */
	public void setDisplayFieldName(String displayFieldName) {
		this.displayFieldName = displayFieldName;
	}

	/**
	 * Get the name of the ObjectId field.
	 * <p>
	 * There is not forcing rule for this field name. The names are differ from
	 * feature service to another according to the layer fields schema.
	 * </p>
	 * 
	 * @return The name of the ObjectId field.
	 */
	public String getObjectIdFieldName() {
		return objectIdFieldName;
	};

	/**
	 * Set the ObjectId field name.
	 * 
	 * @param objectIdFieldName
	 *            The ObjectId field name.
	 */
	public void setObjectIdFieldName(String objectIdFieldName) {
		this.objectIdFieldName = objectIdFieldName;
	}

	/**
	 * Get if the maxRecordCount was reached in this query, i.e. more results
	 * exist on the server that may be queried.
	 * 
	 * @return Whether the maxRecordCount was reached.
	 */
	public boolean isExceededTransferLimit() {
		return exceededTransferLimit;
	}

	/**
	 * Set if exceededTransferLimit
	 * 
	 * @param exceededTransferLimit
	 *            True if more data exist on the server.
	 */
	public void setExceededTransferLimit(boolean exceededTransferLimit) {
		this.exceededTransferLimit = exceededTransferLimit;
	}
}
