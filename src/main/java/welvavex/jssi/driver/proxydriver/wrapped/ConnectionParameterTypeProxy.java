/*
 * Defines a fixed set of six connection parameter types as instances of a type-safe enum class,
 * each carrying a name and an integer value that is passed to and from native code. The static
 * block fills the decode tables first; then each constant's name is built by decode and interned.
 * Each constant takes its value from the shared counter in declaration order, giving 0 to 5.
 * swigToEnum maps native integers back to these constants through the swigValues array.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Types of connection parameters for communication between a driver and the
 * respective device.
 */
public final class ConnectionParameterTypeProxy {
	/**
	 * Read only by decode and set only by initDecodeTables, which the static block calls before
	 * any constant is built, because static initializers run in textual order.
	 */
	private static short[] shortTable;
	private static int xorKey;
	private static int offsetKey;
	private static int baseIndex;
	private static byte[] byteTable;

	// the decode tables must be set before the constants below are decoded
	static { initDecodeTables(); }

	/**
	 * Bluetooth settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_BluetoothSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241551, (short) 0, 946525546, -120).intern());

	/**
	 * Wi-Fi settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_WifiSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241572, (short) 0, 946525546, -120).intern());

	/**
	 * TCP/IP settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_TCPIPSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241588, (short) 0, 946525546, -120).intern());

	/**
	 * Radio settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_RadioSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241605, (short) 0, 946525546, -120).intern());

	/**
	 * Serial settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_SerialSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241622, (short) 0, 946525546, -120).intern());

	/**
	 * USB settings of the device.
	 */
	public final static ConnectionParameterTypeProxy CPT_USBSettings = new ConnectionParameterTypeProxy(
			decode((byte) 0, 856241640, (short) 0, 946525546, -120).intern());

	public final int swigValue() {
		return swigValue;
	}

	@Override
	public final String toString() {
		return swigName;
	}

	/**
	 * Tries the value as a direct array index first, which works because each constant's value
	 * equals its position (3 returns swigValues[3], CPT_RadioSettings). Negative or out-of-range
	 * values skip to a full scan. If nothing matches, it throws IllegalArgumentException built
	 * from the class and the value.
	 */
	public static ConnectionParameterTypeProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
			
		throw new IllegalArgumentException(decode((byte) 0, 856241531, (short) 0, 946525557, -120).intern()
				+ ConnectionParameterTypeProxy.class
				+ decode((byte) 0, 856241539, (short) 0, 946525511, -120).intern() + swigValue);
	}

	private final String swigName;
	private final int swigValue;
	/**
	 * The order here must match the order of declaration, so that index and value agree for the
	 * fast path in swigToEnum.
	 */
	private static ConnectionParameterTypeProxy[] swigValues = { CPT_BluetoothSettings, CPT_WifiSettings, CPT_TCPIPSettings, CPT_RadioSettings, CPT_SerialSettings, CPT_USBSettings};
	/**
	 * This initializer runs after the constants are built, so it resets the counter to 0 once they
	 * have already taken 0 to 5.
	 */
	private static int swigNext = 0;

	/**
	 * Assigns the next counter value, so constants built with this constructor get consecutive
	 * values in declaration order.
	 */
	private ConnectionParameterTypeProxy(final String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Takes an explicit value and moves the counter past it, so a later one-argument constant
	 * continues from value + 1.
	 */
	private ConnectionParameterTypeProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Makes an alias that shares the other constant's value; swigToEnum then returns whichever of
	 * the two comes first in swigValues.
	 */
	private ConnectionParameterTypeProxy(final String swigName, final ConnectionParameterTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}
  
	/**
	 * The length is sizeOffset plus offsetKey, or, when that sum is -1, it is read from the table
	 * at baseIndex + index. The first character is xorKey plus charOffset. Each next character
	 * adds a table entry, shifted and then XORed with mask, to the previous character, walking the
	 * table backwards. The byte table is used when present, else the short table. A length of zero
	 * or less yields an empty string.
	 */
	private static String decode(byte mask, int index, short shift, int charOffset, int sizeOffset) {
		StringBuilder builder = new StringBuilder();
		int size = sizeOffset + offsetKey;

		// a size of -1 means the length is read from the table
		boolean lookup = size == -1;
		if (lookup) {
			if (byteTable != null)
				size = (byte) (byteTable[baseIndex + index] + offsetKey);
			else
				size = (short) (shortTable[baseIndex + index] + offsetKey);
		}

		if (size > 0) {
			int ipos = baseIndex + (index + size - 2) + (lookup ? 1 : 0);

			char ch = (char) (xorKey + charOffset);
			builder.append(ch);

			for (int i = 1; i < size; i++, ipos--) {
				if (byteTable != null) {
					ch = (char) (((byte) (byteTable[ipos] + shift) ^ mask) + ch);
				}
				else {
					ch = (char) (((short) (shortTable[ipos] + shift) ^ mask) + ch);
				}
				builder.append(ch);
			}
		}

		return builder.toString();
	}

	/**
	 * Must run before any decode call; the static block calls it first.
	 */
	static void initDecodeTables() {
		offsetKey = 119;
		xorKey = -946525479;
		baseIndex = -856241531;
		byteTable = new byte[] {};
	}
}
