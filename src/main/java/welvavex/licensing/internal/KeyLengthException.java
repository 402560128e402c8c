/*
 * Exception carrying only a message; errorCode is fixed at 0 and keyMaterial at null.
 */
package welvavex.licensing.internal;

/**
 * Key length exception.
 */

public final class KeyLengthException extends JoseException {

	private final int errorCode;

	private final KeyMaterial keyMaterial;

	public KeyLengthException(String message) {
		super(message);
		this.errorCode = 0;
		this.keyMaterial = null;

	}
}
