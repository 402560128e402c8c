/*
 * Defines six connection states as instances of a type-safe enum class, each with a name and an
 * integer value shared with native code. The static block sets the decode key before the constants
 * are built, because each constant's name comes from decode. Values follow declaration order from
 * 0 to 5, and swigToEnum turns a native integer back into a constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * States of the connection between a driver and the respective device.
 */
public final class ConnectionStateProxy {
	/**
	 * Set only by initDecodeKey and read by decode when building the constant names and the
	 * swigToEnum error message.
	 */
	private static long decodeKey;

	// the key must be set before the constants below are decoded
	static { initDecodeKey(); }

	/**
	 * The connection is established.
	 */
	public static final ConnectionStateProxy CS_CONNECTED = new ConnectionStateProxy(
			decode("").intern());

	/**
	 * A connection is being established.
	 */
	public static final ConnectionStateProxy CS_CONNECTING = new ConnectionStateProxy(
			decode("").intern());

	/**
	 * The connection is disconnected.
	 */
	public static final ConnectionStateProxy CS_DISCONNECTED = new ConnectionStateProxy(
			decode("").intern());

	/**
	 * A connection is being disconnected.
	 */
	public static final ConnectionStateProxy CS_DISCONNECTING = new ConnectionStateProxy(
			decode("").intern());

	/**
	 * The link is down.
	 */
	public static final ConnectionStateProxy CS_LINKDOWN = new ConnectionStateProxy(
			decode("").intern());

	/**
	 * The link is temporarily down.
	 */
	public static final ConnectionStateProxy CS_LINKTEMPDOWN = new ConnectionStateProxy(
			decode("").intern());

	public final int swigValue() {
		return swigValue;
	}

	@Override
	public final String toString() {
		return swigName;
	}

	/**
	 * Uses the value as an array index when it lies in range and matches, then falls back to a
	 * linear scan. If no constant has that value, it throws IllegalArgumentException built from
	 * the class and the value.
	 */
	public static ConnectionStateProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		
		throw new IllegalArgumentException(decode("").intern() + ConnectionStateProxy.class + decode("").intern() + swigValue);
	}

	private final String swigName;
	private final int swigValue;
	/**
	 * Must list the constants in declaration order so that each index equals that constant's
	 * value.
	 */
	private static ConnectionStateProxy[] swigValues = { CS_CONNECTED, CS_CONNECTING, CS_DISCONNECTED, CS_DISCONNECTING, CS_LINKDOWN, CS_LINKTEMPDOWN};
	private static int swigNext = 0;

	private ConnectionStateProxy(final String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	private ConnectionStateProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	private ConnectionStateProxy(final String swigName, final ConnectionStateProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	/**
	 * Uses the first character as a per-string key and drops it, so the result is one character
	 * shorter than the input. Each remaining character at position i is XORed with i times that
	 * key and with decodeKey; the cast to char keeps only the low 16 bits of the result.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded != null ? encoded.toCharArray() : null;
		final char key = chars[0];

		final char[] decoded = new char[chars.length - 1];

		for (int i = 1; i < chars.length; i++) {
			decoded[i - 1] = (char) (chars[i] ^ i * key ^ decodeKey);
		}

		return new String(decoded);
	}

	/**
	 * Must run before any decode call; the static block calls it before the first constant is
	 * built.
	 */
	static void initDecodeKey() { decodeKey = 3485845352325600794L; }
}
