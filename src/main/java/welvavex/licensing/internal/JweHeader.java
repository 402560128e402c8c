package welvavex.licensing.internal;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The protected header of a JWE (RFC 7516 section 4), kept in the encoded form it came in, over
 * which the authentication tag is computed.
 */
public final class JweHeader {

	private final EncodedValue encoded;

	private final EncryptionAlgorithm encryptionAlgorithm;

	private final String compression;

	private final Set<String> criticalParams;

	private final EncodedValue partyUInfo;

	private final EncodedValue partyVInfo;

	private JweHeader(final EncodedValue encoded, final JsonValue json) throws InvalidHeaderException {

		this.encoded = encoded;
		encryptionAlgorithm = EncryptionAlgorithm.forHeaderValue(string(json, "enc", true));
		compression = string(json, "zip", false);
		partyUInfo = encodedValue(string(json, "epu", false));
		partyVInfo = encodedValue(string(json, "epv", false));

		Object crit = json.get("crit");
		if (crit == null) {
			criticalParams = null;
		} else if (crit instanceof List && !((List<?>) crit).isEmpty()) {
			Set<String> names = new LinkedHashSet<>();
			for (Object name : (List<?>) crit) {
				if (!(name instanceof String))
					throw new InvalidHeaderException("The \"crit\" header parameter must list names");
				names.add((String) name);
			}
			criticalParams = Collections.unmodifiableSet(names);
		} else {
			throw new InvalidHeaderException("The \"crit\" header parameter must be a non-empty array");
		}
	}

	/** Parses an encoded JWE header, the first part of a compact JWE. */
	public static JweHeader parse(final EncodedValue encoded) throws InvalidHeaderException {

		return new JweHeader(encoded, JsonValue.parse(new String(encoded.decode(), BaseEncodedValue.CHARSET)));
	}

	private static String string(final JsonValue json, final String name, final boolean required)
			throws InvalidHeaderException {

		Object value = json.get(name);
		if (value == null && !required)
			return null;
		if (!(value instanceof String))
			throw new InvalidHeaderException("The \"" + name + "\" header parameter must be a string");
		return (String) value;
	}

	private static EncodedValue encodedValue(final String value) {

		return value != null ? new EncodedValue(value) : null;
	}

	/** Returns the content encryption algorithm ("enc"). */
	public EncryptionAlgorithm getEncryptionAlgorithm() {

		return encryptionAlgorithm;
	}

	/** Returns the compression algorithm ("zip"), {@code null} if the content isn't compressed. */
	public String getCompression() {

		return compression;
	}

	/** Returns the names of the header parameters marked critical ("crit"), or {@code null}. */
	public Set<String> getCriticalParams() {

		return criticalParams;
	}

	/** Returns the agreement PartyUInfo ("epu") of the draft composite algorithms, or {@code null}. */
	public EncodedValue getPartyUInfo() {

		return partyUInfo;
	}

	/** Returns the agreement PartyVInfo ("epv") of the draft composite algorithms, or {@code null}. */
	public EncodedValue getPartyVInfo() {

		return partyVInfo;
	}

	/** Returns the header in the encoded form it was parsed from. */
	public EncodedValue encode() {

		return encoded;
	}
}
