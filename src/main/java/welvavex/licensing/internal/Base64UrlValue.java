package welvavex.licensing.internal;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Base64URL-encoded value. Supports construction from a byte array or a
 * Base64URL-encoded object.
 *
 */


public final class Base64UrlValue implements Serializable {


	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");


	private final PayloadType payloadType;



	private final byte[] bytes;


	private final String stringValue;


	private final JsonValue jsonValue;


	private final EncodedValue encodedValue;

	private final SignedHeader signedHeader;

	private final Jwk jwk;

	/**
	 * Creates a new Base64URL-encoded value from a Base64URL-encoded 
	 * object.
	 *
	 * @param encodedValue The Base64URL-encoded object. Must not be 
	 *                     {@code null}.
	 */
	public Base64UrlValue(final EncodedValue encodedValue) {

		if (encodedValue == null)
			throw new IllegalArgumentException("The Base64URL-encoded object must not be null");

		payloadType = PayloadType.BASE64URL;

		bytes = null;
		stringValue = null;
		jsonValue = null;

		this.encodedValue = encodedValue;

		jwk = null;
		signedHeader = null;
	}



	/**
	 * Creates a new Base64URL-encoded value from a byte array. 
	 *
	 * @param bytes The byte array. Must not be {@code null}.
	 */
	public Base64UrlValue(final byte[] bytes) {

		if (bytes == null)
			throw new IllegalArgumentException("The byte array must not be null");

		payloadType = PayloadType.BYTE_ARRAY;

		this.bytes = bytes;
		stringValue = null;
		jsonValue = null;

		encodedValue = null;

		jwk = null;
		signedHeader = null;
	}


	/**
	 * Returns a string representation of this object.
	 *
	 * @return The string representation of this object.
	 */
	@Override
	public final String toString() {

		String out = null;

		if (bytes != null) {

			out = bytes != null ? new String(bytes, UTF8_CHARSET) : null;

		} else if (encodedValue != null) {

			BaseEncodedValue encoded = encodedValue;
			out = new String(encoded.decode(), BaseEncodedValue.CHARSET);

		} 

		return out;
	}
}
