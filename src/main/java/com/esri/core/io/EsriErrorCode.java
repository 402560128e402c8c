package com.esri.core.io;

/**
 * An interface that defines a common pattern to add an error description to the implementing class.
 */
public interface EsriErrorCode {

	/**
	 * Returns the code of the error.
	 *
	 * @return the error code
	 */
	int getCode();

	/**
	 * Returns the error description. Its content is error code
	 * dependent.
	 *
	 * @return the error description
	 */
	String getDescription();

}
