/*
 * Enum-like class with two constants, RS_WGS84 and RS_ITRF2008, each pairing a name with an int
 * value exchanged with native code. The static block sets xorKey before building the constants,
 * because their names come from decodeString, which reads it. The one-argument constructor numbers
 * the constants from the swigNext counter, and swigToEnum maps an int back to its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class ReferenceSystemProxy {
	private static long xorKey;
	public static final ReferenceSystemProxy RS_WGS84;
	public static final ReferenceSystemProxy RS_ITRF2008;
	private static ReferenceSystemProxy[] swigValues;
	private static int swigNext;
	private final String swigName;
	private final int swigValue;

	static {
		// Must run before the constants are built, since decodeString XORs every char with xorKey.
		initXorKey();
		RS_WGS84 = new ReferenceSystemProxy(decodeString("").intern());
		RS_ITRF2008 = new ReferenceSystemProxy(decodeString("").intern());
		// The array order matches the values, so index i holds the constant with value i and
		// swigToEnum's direct lookup succeeds.
		swigValues = new ReferenceSystemProxy[] { RS_WGS84, RS_ITRF2008 };
		swigNext = 0;
	}

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	private ReferenceSystemProxy(String swigEnumName) {
		this.swigName = swigEnumName;
		// Post-increment numbering means the first constant built gets 0 and the second gets 1.
		this.swigValue = swigNext++;
	}

	private ReferenceSystemProxy(String swigEnumName, int swigEnumValue) {
		this.swigName = swigEnumName;
		this.swigValue = swigEnumValue;
		// Later auto-numbered constants continue after an explicit value. For example, value 5
		// makes the next one 6.
		swigNext = swigEnumValue+1;
	}

	private ReferenceSystemProxy(String swigEnumName, ReferenceSystemProxy swigEnum) {
		this.swigName = swigEnumName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	/**
	 * Tries direct indexing first, then a linear scan. For example, swigToEnum(1) hits index 1,
	 * RS_ITRF2008, whose value is 1. swigToEnum(7) is out of range, the scan finds nothing, and it
	 * throws IllegalArgumentException naming the class and the value.
	 */
	public static ReferenceSystemProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException(decodeString("").intern() + String.valueOf(ReferenceSystemProxy.class)
				+ decodeString("").intern() + swigValue);
	}

	// The first char is the per-string key; the rest is XORed with index * key and xorKey.
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		char key = chars[0];
		// The result is one char shorter than the input, because the first char is consumed as the
		// key.
		char[] res = new char[chars.length - 1];
		for(int i = 1; i < chars.length; i++)
			res[i - 1] = (char) (int) (chars[i] ^ i * key ^ xorKey);
		return new String(res);
	}

	static void initXorKey() { xorKey = -3342438272299770170L; }
}
