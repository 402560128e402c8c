package com.esri.core.portal;

/**
 * This exception is thrown in the event that an invalid portal item id has been
 * detected.
 */
public class InvalidPortalItemIdException extends RuntimeException {

	/**
	 * Default serial version unique id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            An exception message.
	 */
	public InvalidPortalItemIdException(String message) {
		// Unchecked, so callers are not required to declare or catch it.
		super(message);
	}
}
