package welvavex.licensing.internal;

import java.util.Base64;

/**
 * A Base64URL-encoded value (RFC 4648 section 5, without padding), as the parts of a JWE are.
 */
public final class EncodedValue extends BaseEncodedValue {

	public EncodedValue(final String value) {

		super(value);
	}

	/** Returns the decoded bytes. */
	@Override
	public byte[] decode() {

		return Base64.getUrlDecoder().decode(toString());
	}
}
