package com.esri.core.table;

/**
 * Indicates error at table level.
 * 
 *
 */

public class TableException extends Exception{
	
	/**
	 * Checked exception, so callers of updateFeature and updateFeatures must catch or declare it.
	 */
	public TableException() {
		
	}
	
	public TableException(String message) {
		super(message);
	}

}
