package welvavex.licensing.internal;

/**
 * The content encryption algorithms of a JWE header's "enc" parameter (RFC 7518 section 5), with
 * the length of the content encryption key (CEK) that each takes.
 */
public enum EncryptionAlgorithm {

	A128CBC_HS256("A128CBC-HS256", 256),

	A192CBC_HS384("A192CBC-HS384", 384),

	A256CBC_HS512("A256CBC-HS512", 512),

	A128GCM("A128GCM", 128),

	A192GCM("A192GCM", 192),

	A256GCM("A256GCM", 256),

	/** The composite algorithm of the JWE drafts before RFC 7518, keys derived by Concat KDF. */
	A128CBC_HS256_DEPRECATED("A128CBC+HS256", 256),

	/** The composite algorithm of the JWE drafts before RFC 7518, keys derived by Concat KDF. */
	A256CBC_HS512_DEPRECATED("A256CBC+HS512", 512);

	private final String headerValue;

	private final int cekBitLength;

	EncryptionAlgorithm(final String headerValue, final int cekBitLength) {

		this.headerValue = headerValue;
		this.cekBitLength = cekBitLength;
	}

	/** Returns the length in bits of the content encryption key. */
	public int cekBitLength() {

		return cekBitLength;
	}

	/** Returns the algorithm that an "enc" header value names. */
	public static EncryptionAlgorithm forHeaderValue(final String value) throws InvalidHeaderException {

		for (EncryptionAlgorithm algorithm : values()) {
			if (algorithm.headerValue.equals(value))
				return algorithm;
		}
		throw new InvalidHeaderException("Unsupported JWE encryption algorithm: " + value);
	}

	/** Returns the "enc" header value. */
	@Override
	public String toString() {

		return headerValue;
	}
}
