package com.esri.core.io;

/**
 * Indicates that a UnsupportedException has occurred.
 */
public class EsriUnsupportedException extends Exception implements EsriErrorCode {
	private static final long serialVersionUID = 1L;

	/**
	 * Spatial reference is not supported.
	 */
	public static final int SPATIAL_REFERENCE_NOT_SUPPORTED = -10001;
	
	/**
	 * Stays -1 for the cause-only constructor. SPATIAL_REFERENCE_NOT_SUPPORTED shares the value
	 * -10001 with EsriSecurityException.AUTHENTICATION_FAILED, so read the code together with the
	 * exception type.
	 */
	private int _code = -1;

	/**
	 * Constructs an EsriUnsupportedException exception with the specified
	 * detail code.
	 *
	 * @param code
	 *            the code of the detail message
	 */
	public EsriUnsupportedException(int code) {
		// The detail message comes from getMSG, so getDescription returns that text.
		super(getMSG(code));
		_code = code;
	}

	/**
	 * Constructs an EsriUnsupportedException exception with the specified
	 * code and detail message.
	 *
	 * @param code
	 *            the code of the detail message
	 * @param message
	 *            the detail message
	 */
	public EsriUnsupportedException(int code, String message) {
		super(message);
		_code = code;
	}

	/**
	 * Constructs an EsriUnsupportedException exception with the specified
	 * code and message and the specified cause.
	 *
	 * @param code
	 *            the code of the detail message
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the cause
	 */
	public EsriUnsupportedException(int code, String message, Throwable cause) {
		super(message, cause);
		_code = code;
	}

	/**
	 * Constructs an EsriUnsupportedException exception with the specified
	 * cause.
	 *
	 * @param cause
	 *            the cause
	 */
	public EsriUnsupportedException(Throwable cause) {
		super(cause);
	}

	/**
	 * Retrieves the detail code for this exception, if any.
	 * @return the code
	 */
	@Override
	public int getCode() {
		return _code;
	}

	/**
	 * Maps the specified code to its corresponding predefined message
	 * or returns "Undefined error" when no corresponding message is defined.
	 *
	 * @param code
	 *            the error code
	 * @return a String representing the error message.
	 */
	public static String getMSG(int code) {		
		// Unlike EsriSecurityException, these messages are plain text with no code prefix. Any
		// code other than -10001 gives "Undefined error".
		String msg;
		switch (code) {
		case SPATIAL_REFERENCE_NOT_SUPPORTED:
			msg = "The spatial reference is not supported.";
			break;
		default:
			msg = "Undefined error";
		}
		return msg;
	}
	
	/**
	 * Returns the error description. Its content is code
	 * dependent.
	 *
	 * @return the error description
	 */
	@Override
	public String getDescription() {
		return getMessage();
	}
}
