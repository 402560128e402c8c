package welvavex.licensing.internal;

/**
 * A JWE header that is malformed or asks for something that isn't supported.
 */
public final class InvalidHeaderException extends JoseException {

	public InvalidHeaderException(String message) {
		super(message);
	}
}
