package welvavex.licensing.internal;

import java.security.Provider;

/**
 * The providers that the content cipher and its MAC run on; {@code null} selects the JDK's default.
 */
public final class CipherParams {

	private Provider cipherProvider;

	private Provider macProvider;

	public Provider getCipherProvider() {
		return cipherProvider;
	}

	public Provider getMacProvider() {
		return macProvider;
	}
}
