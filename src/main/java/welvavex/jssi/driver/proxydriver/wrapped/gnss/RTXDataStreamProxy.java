/*
 * Maps native integer codes for RTX data streams to four singleton constants and back. The static
 * block runs initConstants first, so decodeString has its key and character table before any name
 * is built. Each constant then takes a decoded name and a value from swigNext, which starts at 0,
 * giving values 0 to 3 in the order they sit in swigValues. swigToEnum turns a native code back
 * into its constant, and RTXDataStreamVector.get relies on it for every element it returns.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class RTXDataStreamProxy {
	private static long xorKey;
	private static char[] encodedChars;
	private final int swigValue;
	private final String swigName;
	public static final RTXDataStreamProxy RTXDataStream_RTXAUTO;
	public static final RTXDataStreamProxy RTXDataStream_RTXIP;
	public static final RTXDataStreamProxy RTXDataStream_RTXEU;
	public static final RTXDataStreamProxy RTXDataStream_RTXNA;
	private static RTXDataStreamProxy[] swigValues;
	private static int swigNext;
	// Counters updated during lookups; they do not affect any result.
	private static int scratchState;
	private static int stepCounter;

	public final int swigValue() {
		return this.swigValue;
	}

	public final String toString() {
		return this.swigName;
	}

	/**
	 * Tries the array slot at index ci first, which matches whenever values equal positions, then
	 * falls back to a linear scan over swigValues comparing stored values; a code no constant
	 * holds, such as -1 or 4, throws IllegalArgumentException naming this class and the code.
	 */
	public static RTXDataStreamProxy swigToEnum(final int ci) {
		if (ci < RTXDataStreamProxy.swigValues.length && ci >= 0) {
			final int step = 115 + RTXDataStreamProxy.stepCounter;
			RTXDataStreamProxy.scratchState = step % 128;
			if (RTXDataStreamProxy.swigValues[ci].swigValue == ci) {
				final RTXDataStreamProxy rtxDataStreamProxy = RTXDataStreamProxy.swigValues[ci];
				return rtxDataStreamProxy;
			}
		}
		for (int n = 0; n < RTXDataStreamProxy.swigValues.length; ++n) {
			final int step = 101 + RTXDataStreamProxy.stepCounter;
			RTXDataStreamProxy.scratchState = step % 128;
			if (RTXDataStreamProxy.swigValues[n].swigValue == ci) {
				final int matchStep = 123 + RTXDataStreamProxy.stepCounter;
				RTXDataStreamProxy.scratchState = matchStep % 128;
				final RTXDataStreamProxy rtxDataStreamProxy2 = RTXDataStreamProxy.swigValues[n];
				return rtxDataStreamProxy2;
			}
		}
		throw new IllegalArgumentException(decodeString(0, '\0', 8).intern()+ RTXDataStreamProxy.class
				+ decodeString(8, '\0', 12).intern() + ci);
	}

	private RTXDataStreamProxy(final String swigName) {
		this.swigName = swigName;
		// Takes the current counter value and advances it, so the four one-argument constructions
		// in the static block receive 0, 1, 2 and 3.
		this.swigValue = RTXDataStreamProxy.swigNext++;
	}

	private RTXDataStreamProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		RTXDataStreamProxy.swigNext = swigValue + 1;
	}

	private RTXDataStreamProxy(final String swigName, final RTXDataStreamProxy rtxDataStreamProxy) {
		this.swigName = swigName;
		this.swigValue = rtxDataStreamProxy.swigValue;
		RTXDataStreamProxy.swigNext = this.swigValue + 1;
	}
	/**
	 * Builds a string of n2 chars from encodedChars starting at offset n; each char is XORed with
	 * its index times xorKey and with c, then narrowed to its low 16 bits, so at index 0 the key
	 * term is zero and only c applies.
	 */
	private static String decodeString(final int n, final char c, final int n2) {
		final char[] array = new char[n2];
		for (int n3 = 0; n3 < n2; ++n3) {
			array[n3] = (char)(RTXDataStreamProxy.encodedChars[n + n3] ^ (long)n3 * RTXDataStreamProxy.xorKey ^ (int)c);
		}
		return new String(array);
	}

	static void initConstants() {
		RTXDataStreamProxy.xorKey = 4947564113627567387L;
		RTXDataStreamProxy.encodedChars = new char[] {};
	}

	static {
		initConstants();
		scratchState = 0;
		stepCounter = 1;
		// Name segments lie end to end in encodedChars: 20 plus 21 gives 41, 41 plus 19 gives 60,
		// and 60 plus 19 gives 79, after the two message parts at offsets 0 and 8 used by
		// swigToEnum.
		swigValues = new RTXDataStreamProxy[] { 
				RTXDataStream_RTXAUTO = new RTXDataStreamProxy(decodeString(20, '\0', 21).intern()), 
				RTXDataStream_RTXIP = new RTXDataStreamProxy(decodeString(41, '\0', 19).intern()),
				RTXDataStream_RTXEU = new RTXDataStreamProxy(decodeString(60, '\u521b', 19).intern()),
				RTXDataStream_RTXNA = new RTXDataStreamProxy(decodeString(79, '\0', 19).intern()) };
		// Leaves the counter at 0 once all four constants have taken their values.
		swigNext = 0;
	}
}
