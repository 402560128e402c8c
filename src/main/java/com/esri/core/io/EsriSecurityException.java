package com.esri.core.io;

/**
 * Indicates that a security error has occurred.
 */
public class EsriSecurityException extends Exception implements EsriErrorCode {
	private static final long serialVersionUID = 1L;

	/**
	 * User credentials were invalid. Please supply a valid username and
	 * password in order to access the secure service.
	 */
	public static final int AUTHENTICATION_FAILED = -10001;
	
	/**
	 * User supplied a token that was invalid or the validity of the
	 * token has expired.
	 */
	public static final int TOKEN_INVALID = -10002;

	/**
	 * Unable to find a token service to generate a security token. A valid
	 * token service URL must be specified.
	 */
	public static final int TOKEN_SERVICE_NOT_FOUND = -10003;

	/**
	 * Untrusted server certificate.
	 */
	public static final int UNTRUSTED_SERVER_CERTIFICATE = -10004;

	/**
	 * NTLM authentication attempted with a null domain.
	 */
	public static final int NTLM_NULL_DOMAIN = -10005;

	/**
	 * Client certificate is required but has not been set in the trust store.
	 */
	public static final int NTLM_CHALLENGE = -10006;

	/**
	 * Client certificate is required but has not been set in the trust store.
	 */
	public static final int MISSING_CLIENT_CERTIFICATE = -10006;

	/**
	 * Detailed message for failed HTTP authentication.
	 */
	public static final String HTTP_AUTHENTICATION_FAIL_MESSAGE = "Invalid or missing user credentials";

	/**
	 * Detailed message for failed access to a token-secured service.
	 */
	public static final String TOKEN_AUTHENTICATION_FAIL_MESSAGE = "Unauthorized access to a secure service";

	/**
	 * Stays -1 when the exception is built from a cause only.
	 */
	int _code = -1;

	/**
	 * Constructs an EsriSecurityException exception with the specified
	 * detail code.
	 *
	 * @param code
	 *            the code of the detail message
	 */
	public EsriSecurityException(int code) {
		// The detail message is the predefined text from getMSG, which is also what getDescription
		// returns.
		super(getMSG(code));
		_code = code;
	}

	/**
	 * Constructs an EsriSecurityException exception with the specified
	 * code and detail message.
	 *
	 * @param code
	 *            the code of the detail message
	 * @param message
	 *            the detail message
	 */
	public EsriSecurityException(int code, String message) {
		super(message);
		_code = code;
	}

	/**
	 * Constructs an EsriSecurityException exception with the specified
	 * code and message and the specified cause.
	 *
	 * @param code
	 *            the code of the detail message
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the cause
	 */
	public EsriSecurityException(int code, String message, Throwable cause) {
		super(message, cause);
		_code = code;
	}

	/**
	 * Constructs an EsriSecurityException exception with the specified
	 * cause.
	 *
	 * @param cause
	 *            the cause
	 */
	public EsriSecurityException(Throwable cause) {
		// No code is given, so getCode returns -1.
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
	 * or returns an undefined error message when no corresponding message is defined.
	 *
	 * @param code
	 *            the error code
	 * @return a String representing the error message.
	 */
	public static String getMSG(int code) {
		// Known codes produce "EsriSecurityException[code = <code> msg = <text>". For example,
		// -10002 yields "EsriSecurityException[code = -10002 msg = User supplied a token that was
		// invalid...". Any other code yields "EsriSecurityException[Undefined error" with no code
		// in it.
		String msg;
		switch (code) {
			case AUTHENTICATION_FAILED:
				msg = "EsriSecurityException[code = " + code
						+ " msg = User credentials were invalid. "
						+ "Please supply a valid username and password in order to access the secure service.";
				break;
			case TOKEN_INVALID:
				msg = "EsriSecurityException[code = "
						+ code
						+ " msg = User supplied a token that was invalid or "
						+ "the validity of the token has expired.";
				break;
			case TOKEN_SERVICE_NOT_FOUND:
				msg = "EsriSecurityException[code = "
						+ code
						+ " msg = Unable to find a token service to generate "
						+ "a security token. A valid token service URL must be specified.";
				break;
			case UNTRUSTED_SERVER_CERTIFICATE:
				msg = "EsriSecurityException[code = " + code
						+ " msg = Untrusted server certificate.";
				break;
			case NTLM_NULL_DOMAIN:
				msg = "EsriSecurityException[code = " + code
						+ " msg = "+"NTLM authentication attempted with a null domain.";
				break;
			// NTLM_CHALLENGE and MISSING_CLIENT_CERTIFICATE are both -10006, so either code gets
			// this client-certificate text. -10001 is also SPATIAL_REFERENCE_NOT_SUPPORTED in
			// EsriUnsupportedException, so a code only has meaning together with its exception
			// type.
			case NTLM_CHALLENGE:
				msg = "EsriSecurityException[code = " + code
						+ " msg = "
						+ "Client certificate is required but has not been set in the trust store.";
				break;
			default:
				msg = "EsriSecurityException[Undefined error";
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
		// For the cause-only constructor this is the text Throwable derives from the cause.
		return getMessage();
	}
}
