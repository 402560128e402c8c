/*
 * Maps native integer codes for RTX position types to five singleton constants and back; unlike
 * the other enum wrappers, the first value comes from native code. The static block runs
 * initConstants, then builds PT_CenterPointFastInit with the value from
 * WelvavexSsiGnssJNI.PT_CenterPointFastInit_get(). The two-argument constructor moves swigNext
 * past that value, so the four later constants take the next four consecutive values. Names come
 * from decodeString, which runs its key arrays through CharMixer.mixBlock, and swigToEnum handles
 * values that need not equal array positions.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.CharMixer;

public final class RTXPositionTypeProxy {
	private static char xorChar;
	private static int keyShift;
	private static long xorKey;
	private final int swigValue;
	private final String swigName;
	public static final RTXPositionTypeProxy PT_CenterPointFastInit;
	public static final RTXPositionTypeProxy PT_CenterPoint;
	public static final RTXPositionTypeProxy PT_RangePoint;
	public static final RTXPositionTypeProxy PT_FieldPoint;
	public static final RTXPositionTypeProxy PT_ViewPoint;
	private static RTXPositionTypeProxy[] swigValues;
	private static int swigNext;
	// Counters updated during lookups and decoding; they do not affect any result.
	private static int scratchState;
	private static int stepCounter;

	public final int swigValue() {
		return this.swigValue;
	}

	public final String toString() {
		return this.swigName;
	}

	/**
	 * The fast path only fires when a value equals its index; otherwise the scan finds it. If the
	 * native base is 0, values are 0 to 4 and ci of 3 hits directly. If the base is 5, values run
	 * 5 to 9: ci of 5 is past the length of 5, so the scan returns index 0. ci of 2 lands in slot
	 * 2, whose value is 7, so the scan runs, finds no match and throws IllegalArgumentException.
	 */
	public static RTXPositionTypeProxy swigToEnum(final int ci) {
		if (ci < RTXPositionTypeProxy.swigValues.length && ci >= 0 && RTXPositionTypeProxy.swigValues[ci].swigValue == ci) {
			final int step = 87 + RTXPositionTypeProxy.scratchState;
			RTXPositionTypeProxy.stepCounter = step % 128;
			final RTXPositionTypeProxy rtxPositionTypeProxy = RTXPositionTypeProxy.swigValues[ci];
			return rtxPositionTypeProxy;
		}
		for (int n = 0; n < RTXPositionTypeProxy.swigValues.length; ++n) {
			final int step = 79 + RTXPositionTypeProxy.scratchState;
			RTXPositionTypeProxy.stepCounter = step % 128;
			if (RTXPositionTypeProxy.swigValues[n].swigValue == ci) {
				final RTXPositionTypeProxy rtxPositionTypeProxy2 = RTXPositionTypeProxy.swigValues[n];
				return rtxPositionTypeProxy2;
			}
		}
		throw new IllegalArgumentException(decodeString(0, "", '\0', "",
				"").intern()
				+ RTXPositionTypeProxy.class + decodeString(0, "", '\0', "", "").intern()
				+ ci);
	}

	private RTXPositionTypeProxy(final String swigName) {
		this.swigName = swigName;
		this.swigValue = RTXPositionTypeProxy.swigNext++;
	}

	/**
	 * Sets swigNext to swigValue plus one, so a native base of 5 gives the following constants 6,
	 * 7, 8 and 9.
	 */
	private RTXPositionTypeProxy(final String swigName, final int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		RTXPositionTypeProxy.swigNext = swigValue + 1;
	}

	private RTXPositionTypeProxy(final String swigName, final RTXPositionTypeProxy rtxPositionTypeProxy) {
		this.swigName = swigName;
		this.swigValue = rtxPositionTypeProxy.swigValue;
		RTXPositionTypeProxy.swigNext = this.swigValue + 1;
	}

	/**
	 * s is the input, s2 seeds the mixer array and s3 the key array; all three must be non-null,
	 * since a null one leaves its array null and the clone or length read below throws. Mixing
	 * works on clones, and the key needs at least four chars for m[(i + 3) % 4] while the mixer
	 * needs at least three for k[2].
	 */
	private static String decodeString(final int n, final String s, final char key, final String s2, final String s3) {
		char[] key2;
		if (s3 != null) {
			final int step = 71 + RTXPositionTypeProxy.scratchState;
			RTXPositionTypeProxy.stepCounter = step % 128;
			key2 = s3.toCharArray();
		} else {
			key2 = null;
		}
		char[] mixer;
		if (s2 == null) {
			mixer = null;
		} else {
			mixer = s2.toCharArray();
		}
		char[] string;
		if (s == null) {
			string = null;
		} else {
			string = s.toCharArray();
		}
		final char[] m = key2.clone();
		final char[] k = mixer.clone();
		final char[] array = m;
		final int n2 = 0;
		// Folds the key char into the first key slot and adds n, narrowed to char, to the third
		// mixer slot, so different n or key values start the mix from different states; only the
		// low 16 bits of n count.
		array[n2] ^= key;
		final char[] array2 = k;
		final int n3 = 2;
		array2[n3] += (char) n;
		final int length = string.length;
		final char[] output = new char[length];
		// Before each char, the arrays and the index are passed to CharMixer.mixBlock. The input
		// char is then XORed with key slot (i + 3) % 4, which cycles 3, 0, 1, 2, and with the
		// three static constants set by initConstants.
		for (int i = 0; i < length; ++i) {
			CharMixer.mixBlock(m, k, i);
			output[i] = (char)(string[i] ^ m[(i + 3) % 4] ^ RTXPositionTypeProxy.xorKey ^ RTXPositionTypeProxy.keyShift ^ RTXPositionTypeProxy.xorChar);
		}
		return new String(output);
	}

	static void initConstants() {
		RTXPositionTypeProxy.xorChar = '\u5604';
		RTXPositionTypeProxy.keyShift = 0;
		RTXPositionTypeProxy.xorKey = 0L;
	}

	static {
		initConstants();
		scratchState = 0;
		stepCounter = 1;
		swigValues = new RTXPositionTypeProxy[] {
				PT_CenterPointFastInit = new RTXPositionTypeProxy(decodeString(0, "", '\0', "", "").intern(), WelvavexSsiGnssJNI.PT_CenterPointFastInit_get()), 
				PT_CenterPoint = new RTXPositionTypeProxy(decodeString(0, "", '\ued1d', "", "").intern()), 
				PT_RangePoint = new RTXPositionTypeProxy(decodeString(-1087690202, "", '\u15d5', "", "").intern()), 
				PT_FieldPoint = new RTXPositionTypeProxy(decodeString(-1752066255, "", '\uf357', "", "").intern()), 
				PT_ViewPoint = new RTXPositionTypeProxy(decodeString(0, "", '\0', "", "").intern())};
		// Resets the counter to 0 once all five constants have their values.
		swigNext = 0;
	}
}
