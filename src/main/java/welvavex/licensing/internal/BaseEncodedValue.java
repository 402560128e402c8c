package welvavex.licensing.internal;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A Base64-encoded value, kept in its encoded form.
 */
public class BaseEncodedValue implements Serializable {

	/** The charset of the text that encoded values carry. */
	public static final Charset CHARSET = StandardCharsets.UTF_8;

	private final String value;

	public BaseEncodedValue(final String value) {

		if (value == null)
			throw new IllegalArgumentException("The encoded value must not be null");

		this.value = value;
	}

	/** Returns the decoded bytes. */
	public byte[] decode() {

		return Base64.getDecoder().decode(value);
	}

	/** Returns the encoded form. */
	@Override
	public String toString() {

		return value;
	}
}
