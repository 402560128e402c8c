/*
 * A type-safe enum for a native solution-type enumeration. The static block builds eight
 * constants. Six take their number from a native getter, and ST_RTKFloat and ST_RTKFixed take the
 * number after the constant built before them. Each name comes from decodeString, which reads
 * tables that initDecodeTables sets up, so that call has to come first. swigToEnum turns an int
 * back into a constant, and swigNext carries the running counter from one constructor to the next
 * until it is reset to 0.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SolutionTypeProxy {
	private static char[] charTable;
	private static long xorKey;
	private static int stateSlot;
	private static int nextState;
	public static final SolutionTypeProxy ST_Autonomous;
	public static final SolutionTypeProxy ST_SBAS;
	public static final SolutionTypeProxy ST_Differential;
	public static final SolutionTypeProxy ST_RTKFloat;
	public static final SolutionTypeProxy ST_RTKFixed;
	public static final SolutionTypeProxy ST_XFill;
	public static final SolutionTypeProxy ST_RTX;
	public static final SolutionTypeProxy ST_XFillRTX;
	private static SolutionTypeProxy[] swigValues;
	private static int swigNext;

	static {
		// decodeString reads charTable and xorKey, so this has to run before any constant's name
		// is built.
		initDecodeTables();
		stateSlot = 0;
		nextState = 1;
		ST_Autonomous = new SolutionTypeProxy(decodeString(20, '\ue09a', 13).intern(), WelvavexSsiGnssJNI.ST_Autonomous_get());
		ST_SBAS = new SolutionTypeProxy(decodeString(33, '\0', 7).intern(), WelvavexSsiGnssJNI.ST_SBAS_get());
		ST_Differential = new SolutionTypeProxy(decodeString(40, '\ub788', 15).intern(), WelvavexSsiGnssJNI.ST_Differential_get());
		// This has no explicit value, so it takes swigNext, which the ST_Differential constructor
		// set to its value plus one. If ST_Differential_get returns 2, ST_RTKFloat gets 3 and
		// ST_RTKFixed gets 4.
		ST_RTKFloat = new SolutionTypeProxy(decodeString(55, '\0', 11).intern());
		ST_RTKFixed = new SolutionTypeProxy(decodeString(66, '\0', 11).intern());
		ST_XFill = new SolutionTypeProxy(decodeString(77, '\0', 8).intern(), WelvavexSsiGnssJNI.ST_XFill_get());
		ST_RTX = new SolutionTypeProxy(decodeString(85, '\u6c20', 6).intern(), WelvavexSsiGnssJNI.ST_RTX_get());
		ST_XFillRTX = new SolutionTypeProxy(decodeString(91, '\0', 11).intern(), WelvavexSsiGnssJNI.ST_XFillRTX_get());
		// swigToEnum's fast path works only where an entry's array position equals its number. Any
		// other entry is found by the linear scan.
		swigValues = new SolutionTypeProxy[] { ST_Autonomous, ST_SBAS, ST_Differential, ST_RTKFloat, ST_RTKFixed, ST_XFill, ST_RTX, ST_XFillRTX };
		swigNext = 0;
	}

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static SolutionTypeProxy swigToEnum(int swigValue) {
		// A negative value passes this bound check but fails the >= 0 test below, so it falls
		// through to the scan rather than indexing the array.
		if (swigValue < swigValues.length) {
			stateSlot = (nextState + 117) % 128;
			if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
		}
		for (int i = 0; i < swigValues.length; i++) {
			stateSlot = (nextState + 25) % 128;
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		}
		// This is reached only when no constant carries the requested number. The message joins
		// two fixed strings with the class and the value.
		throw new IllegalArgumentException(decodeString(0, '\0', 8).intern() + SolutionTypeProxy.class + decodeString(8, '\u08e7', 12).intern() + swigValue);
	}

	/**
	 * Auto-numbering uses the current swigNext and then advances it, so two single-argument
	 * constructions in a row get consecutive numbers.
	 */
	private SolutionTypeProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	private SolutionTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// Later auto-numbered constants continue from here.
		swigNext = swigValue+1;
	}

	/**
	 * This copies another constant's number, so two constants would share it, and swigToEnum would
	 * return whichever comes first in swigValues.
	 */
	private SolutionTypeProxy(String swigName, SolutionTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	private final String swigName;
	private final int swigValue;

	// Decodes a string by XOR-ing a slice of the character table with the key and the given offset
	private static java.lang.String decodeString (int start, char offset, final int length)
	{
		// Each character's mask is the position times xorKey, truncated to 16 bits, combined with
		// the per-call offset character.
		char[] cArr = new char [length];
		for (int idx = 0; idx < cArr.length; idx++)
			cArr [idx] = (char)(charTable [start + idx] ^ ((long)idx * xorKey) ^ offset);
		java.lang.String decodedString = new java.lang.String (cArr);
		return decodedString;
	}

	static void initDecodeTables() {
		xorKey = 7238662553189893953L;
		charTable = new char [] {};
	}

}
