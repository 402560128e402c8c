package welvavex.licensing.internal;

/**
 * A failure of the JSON Web Encryption code (RFC 7516): a value that can't be opened, a
 * key of the wrong size or a header that isn't supported.
 */
public class JoseException extends Exception {

	public JoseException(String message) {
		super(message);
	}

	public JoseException(String message, Throwable cause) {
		super(message, cause);
	}
}
