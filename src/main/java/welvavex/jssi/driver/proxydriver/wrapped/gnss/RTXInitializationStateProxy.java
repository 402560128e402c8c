/*
 * Maps native integer codes for RTX initialization states to four singleton constants and back.
 * initConstants runs first in the static block so decodeString has its key and table. Each
 * constant then takes its name from a decoded segment and its value from swigNext, giving 0 to 3
 * in array order. swigToEnum is the reverse path used by
 * RTXInitializationStateUpdateProxy.getState, and swigNext is reset to 0 once the array is built.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class RTXInitializationStateProxy {
	private static char[] encodedChars;
	private static long xorKey;
	private final int swigValue;
	private final String swigName;
	public static final RTXInitializationStateProxy RIS_NotInitializable;
	public static final RTXInitializationStateProxy RIS_Initializable;
	public static final RTXInitializationStateProxy RIS_Initializing;
	public static final RTXInitializationStateProxy RIS_Initialized;
	private static RTXInitializationStateProxy[] swigValues;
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
	 * Checks the upper bound, then the lower bound, then whether the slot at index n holds value
	 * n; any miss falls through to a scan comparing every stored value. With values 0 to 3, n of 2
	 * returns the third constant from the fast path, while 7 or -1 fails both paths and throws
	 * IllegalArgumentException built from the class and the code.
	 */
	public static RTXInitializationStateProxy swigToEnum(final int n) {
		if (n < RTXInitializationStateProxy.swigValues.length) {
			int step = 99 + RTXInitializationStateProxy.stepCounter;
			RTXInitializationStateProxy.scratchState = step % 128;
			if (n >= 0) {
				step = 101 + RTXInitializationStateProxy.scratchState;
				RTXInitializationStateProxy.stepCounter = step % 128;
				if (RTXInitializationStateProxy.swigValues[n].swigValue == n) {
					return RTXInitializationStateProxy.swigValues[n];
				}
			}
		}
		for (int i = 0; i < RTXInitializationStateProxy.swigValues.length; ++i) {
			if (RTXInitializationStateProxy.swigValues[i].swigValue == n) {
				final int step = 49 + RTXInitializationStateProxy.scratchState;
				RTXInitializationStateProxy.stepCounter = step % 128;
				return RTXInitializationStateProxy.swigValues[i];
			}
		}
		throw new IllegalArgumentException(decodeString(0, '\0', 8).intern()
				+ RTXInitializationStateProxy.class + decodeString(8, '\0', 12).intern() + n);
	}

	private RTXInitializationStateProxy(final String swigName) {
		this.swigName = swigName;
		// Post-increment hands out 0, 1, 2 and 3 to the four constants in declaration order.
		this.swigValue = RTXInitializationStateProxy.swigNext++;
	}

	private RTXInitializationStateProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		RTXInitializationStateProxy.swigNext = swigValue + 1;
	}

	private RTXInitializationStateProxy(final String swigName, final RTXInitializationStateProxy rtxInitializationStateProxy) {
		this.swigName = swigName;
		this.swigValue = rtxInitializationStateProxy.swigValue;
		RTXInitializationStateProxy.swigNext = this.swigValue + 1;
	}
	/**
	 * Produces n2 chars from encodedChars beginning at n, XORing each with its index times xorKey
	 * and with c before narrowing to char; in the static block c is nonzero only for the second
	 * constant.
	 */
	private static String decodeString(final int n, final char c, final int n2) {
		final char[] array = new char[n2];
		for (int n3 = 0; n3 < n2; ++n3) {
			array[n3] = (char)(RTXInitializationStateProxy.encodedChars[n + n3] ^ (long)n3 * RTXInitializationStateProxy.xorKey ^ (int)c);
		}
		return new String(array);
	}

	static void initConstants() {
		RTXInitializationStateProxy.xorKey = 7296986250788953726L;
		RTXInitializationStateProxy.encodedChars = new char[] {};
	}

	static {
		initConstants();
		scratchState = 0;
		stepCounter = 1;
		// Segments follow each other: 20 plus 20 is 40, 40 plus 17 is 57, and 57 plus 16 is 73,
		// after the two message parts at offsets 0 and 8.
		swigValues = new RTXInitializationStateProxy[] { 
				RIS_NotInitializable = new RTXInitializationStateProxy(decodeString(20, '\0', 20).intern()), 
				RIS_Initializable = new RTXInitializationStateProxy(decodeString(40, '\uecd8', 17).intern()), 
				RIS_Initializing = new RTXInitializationStateProxy(decodeString(57, '\0', 16).intern()), 
				RIS_Initialized = new RTXInitializationStateProxy(decodeString(73, '\0', 15).intern()) };
		swigNext = 0;
	}
}
