/*
 * Wraps a fixed set of native measurement types as Java objects, each pairing a display name with
 * the integer value exchanged with native code. The static block fills the character table first,
 * then builds the two constants in order, so the one-argument constructor numbers them 0 and 1
 * from swigNext, and then lists them in swigValues for lookup. swigToEnum turns an integer from
 * native code back into a constant, as MeasurementTypeVector.get does. Display names are rebuilt
 * from charTable by decodeString.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class MeasurementTypeProxy {
	public static final MeasurementTypeProxy MT_Angles;
	public static final MeasurementTypeProxy MT_AnglesAndDistance;
	/**
	 * Kept in numbering order, so the position of a constant normally equals its swigValue;
	 * swigToEnum's direct lookup depends on this.
	 */
	private static MeasurementTypeProxy[] swigValues;
	/**
	 * Next value for an auto-numbered constant; the explicit-value constructors move it past their
	 * own value.
	 */
	private static int swigNext = 0;
	private final String swigName;
	private final int swigValue;

	public final int swigValue() {
		return this.swigValue;
	}

	@Override
	public final String toString() {
		return this.swigName;
	}

	/**
	 * Tries the array slot at the given position first, so 1 returns MT_AnglesAndDistance at once.
	 * If that slot's value does not match, it scans every constant, which finds values assigned
	 * out of order. A value that matches nothing, including a negative one, throws
	 * IllegalArgumentException naming the class and the value.
	 */
	public static MeasurementTypeProxy swigToEnum(int index) {
		if (index < swigValues.length) {
			int step = lastState + 71;
			state = step % 128;
			// The non-negative check guards the array read; a negative index goes on to the scan.
			if (index >= 0 && swigValues[index].swigValue == index) {
				return swigValues[index];
			}
		}
		for (int i = 0; i < swigValues.length; ++i) {
			if (swigValues[i].swigValue == index) {
				return swigValues[i];
			}
		}

		throw new IllegalArgumentException(decodeString(new int[]{}, true, "").intern()
				+ String.valueOf(MeasurementTypeProxy.class)
				+ decodeString(new int[]{}, true, "").intern() + index);
	}

	private MeasurementTypeProxy(String swigName) {
		this.swigName = swigName;
		// Post-increment: this constant takes the current counter and the next constant gets one
		// more.
		this.swigValue = swigNext++;
	}

	private MeasurementTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// For example, value 5 makes the next auto-numbered constant 6.
		swigNext = swigValue + 1;
	}

	/**
	 * Gives the new name the same value as an existing constant, so swigToEnum returns whichever
	 * of the two comes first in swigValues.
	 */
	private MeasurementTypeProxy(String swigName, MeasurementTypeProxy proxy) {
		this.swigName = swigName;
		this.swigValue = proxy.swigValue;
		swigNext = this.swigValue + 1;
	}

	private static char[] charTable;
	// Counters that are only advanced; they never change a result
	private static int lastState;
	private static int state;
	static {
		initStaticTables();
		lastState = 0;
		state = 1;
		MT_Angles = new MeasurementTypeProxy(decodeString(new int[]{}, true, "").intern());
		MT_AnglesAndDistance = new MeasurementTypeProxy(decodeString(new int[]{}, true, "").intern());
		swigValues = new MeasurementTypeProxy[]{MT_Angles, MT_AnglesAndDistance};
		swigNext = 0;
	}

	// params holds offset into charTable, length, shift and rotation
	private static String decodeString(int[] params, boolean reverse, String mask) {
		try {
			byte[] maskBytes;
			if (mask != null) {
				int step = state + 41;
				lastState = step % 128;
				maskBytes = mask.getBytes("");
			} else {
				maskBytes = null;
			}
			int offset = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] table = charTable;
			char[] source = new char[length];
			System.arraycopy(table, offset, source, 0, length);
			char[] cs;
			if (maskBytes != null) {
				cs = new char[length];
				char previous = '\0';
				for (int i = 0; i < length; ++i) {
					if (maskBytes[i] == 1) {
						// With mask byte 1, source 65 and previous 0 gives 131; with byte 0 it
						// gives 130.
						cs[i] = (char) ((source[i] << 1) + 1 - previous);
					} else {
						cs[i] = (char) ((source[i] << 1) - previous);
					}
					previous = cs[i];
				}
			} else {
				cs = source;
			}
			if (rotation > 0) {
				final char[] cs1 = new char[length];
				System.arraycopy(cs, 0, cs1, 0, length);
				// Left rotation: rotation 2 turns "abcde" into "cdeab".
				System.arraycopy(cs1, 0, cs, length - rotation, rotation);
				System.arraycopy(cs1, rotation, cs, 0, length - rotation);
			}
			if (reverse) {
				final char[] cs2 = new char[length];
				for (int i = 0; i < length; ++i) {
					int step = state + 49;
					lastState = step % 128;
					cs2[i] = cs[length - i - 1];
				}
				cs = cs2;
			}
			if (shift > 0) {
				int step = state + 93;
				lastState = step % 128;
				for (int i = 0; i < length; ++i) {
					cs[i] = (char) (cs[i] - params[2]);
				}
			}
			return new String(cs);
		} catch (Throwable t) {
			// Any Throwable, checked exceptions included, is rethrown unchanged without a throws
			// clause.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Has to run before any decodeString call because it sets charTable; the static block calls it
	 * first.
	 */
	static void initStaticTables() {
		charTable = new char[]{};
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
