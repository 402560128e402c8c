package com.esri.core.tasks.ags.query;

/**
 * Specifies the order in which the records will be returned.
 */
public enum OrderByFields {
	/**
	 * Values used in the map passed to Query.setOrderByFields.
	 */
	ASC, DESC
}
