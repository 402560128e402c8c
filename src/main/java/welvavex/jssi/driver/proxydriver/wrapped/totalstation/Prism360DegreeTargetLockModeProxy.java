/*
 * Wraps a fixed set of native target lock modes as Java objects, each pairing a display name with
 * the integer value exchanged with native code. The static block sets offsetKey and charTable
 * first, then creates PTLM_Active and PTLM_ShortRangeOptimization in order, so auto-numbering
 * gives them 0 and 1, and lists them in swigValues. swigToEnum turns an integer from native code
 * back into a constant, as Prism360DegreeTargetLockModeVector.get does. Both display names and the
 * error text come from decodeString.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.IndexMath;

public final class Prism360DegreeTargetLockModeProxy {
	public static final Prism360DegreeTargetLockModeProxy PTLM_Active;
	public static final Prism360DegreeTargetLockModeProxy PTLM_ShortRangeOptimization;
	/**
	 * Ordered so a constant's position normally equals its swigValue, which swigToEnum's direct
	 * lookup relies on.
	 */
	private static Prism360DegreeTargetLockModeProxy[] swigValues;
	private static int swigNext = 0;
	private final String swigName;
	private final int swigValue;

	// Counters that are only advanced; they never change a result
	private static int state;
	private static int stateA;

	public final int swigValue() {
		return this.swigValue;
	}

	@Override
	public final String toString() {
		return this.swigName;
	}

	/**
	 * Direct lookup first, so 0 returns PTLM_Active from slot 0. If that slot does not match, it
	 * scans all constants by value. Anything unmatched throws IllegalArgumentException with the
	 * class and the value.
	 */
	public static Prism360DegreeTargetLockModeProxy swigToEnum(int index) {
		if(index < swigValues.length) {
			int step = state + 103;
			stateA = step % 128;
			// A negative index skips the array read and goes to the scan.
			if(index >= 0) {
				step = state + 71;
				stateA = step % 128;
				if(swigValues[index].swigValue == index) {
					step = state + 63;
					stateA = step % 128;
					return swigValues[index];
				}
			}
		}
		for(int i = 0; i < swigValues.length; ++i) {
			if(swigValues[i].swigValue == index) {
				int step = stateA + 109;
				state = step % 128;
				return swigValues[i];
			}
		}

		throw new IllegalArgumentException(decodeString("", 8, (byte)0x58).intern()
				+ String.valueOf(Prism360DegreeTargetLockModeProxy.class)
				+ decodeString("", 12, (byte)0x5b).intern() + index);
	}

	private Prism360DegreeTargetLockModeProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	private Prism360DegreeTargetLockModeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// Moves the counter past an explicit value so later auto-numbered constants do not reuse
		// it.
		swigNext = swigValue + 1;
	}

	private Prism360DegreeTargetLockModeProxy(String swigName, Prism360DegreeTargetLockModeProxy proxy) {
		this.swigName = swigName;
		this.swigValue = proxy.swigValue;
		swigNext = this.swigValue + 1;
	}

	/**
	 * Grid width used to split each char into a row and a column in decodeString; set by
	 * initStaticTables.
	 */
	private static char offsetKey;
	private static char[] charTable;
	static {
	initStaticTables();
	state = 0;
	stateA = 1;
	PTLM_Active = new Prism360DegreeTargetLockModeProxy(decodeString("", 11, (byte)0x6a).intern());
	PTLM_ShortRangeOptimization = new Prism360DegreeTargetLockModeProxy(decodeString("", 27, (byte)0x29).intern());
	swigValues = new Prism360DegreeTargetLockModeProxy[]{PTLM_Active, PTLM_ShortRangeOptimization};
	swigNext = 0;
	}

	// Decodes character pairs through a grid of charTable with offsetKey columns
	private static String decodeString(String var, int length, byte key) {
		char[] source;
		if (var != null) {
			int step = stateA + 39;
			state = step % 128;
			source = var.toCharArray();
		} else {
			source = null;
		}
		char[] table = charTable;
		char gridSize = offsetKey;
		char[] decoded = new char[length];
		// An odd length decodes its last char alone by subtracting key. Length 11 sets position 10
		// this way and then handles positions 0 to 9 as five pairs.
		if (length % 2 != 0) {
			length--;
			decoded[length] = (char) (source[length] - key);
		}
		if (length > 1) {
			int step = state + 41;
			stateA = step % 128;
			for (int i = 0; i < length; i += 2) {
				char first = source[i];
				char second = source[i + 1];
				// Equal chars in a pair skip the table, since they have no distinct positions to
				// combine.
				if (first == second) {
					step = state + 5;
					stateA = step % 128;
					decoded[i] = (char) (first - key);
					decoded[i + 1] = (char) (second - key);
					continue;
				}
				int firstRow = IndexMath.quotient(first, gridSize);
				int firstColumn = IndexMath.remainder(first, gridSize);
				int secondRow = IndexMath.quotient(second, gridSize);
				int secondColumn = IndexMath.remainder(second, gridSize);
				if (firstColumn != secondColumn) {
					// Different rows and columns: each output takes its own row and the other
					// char's column.
					if (firstRow != secondRow){
						int firstIndex = IndexMath.linearIndex(firstRow, secondColumn, gridSize);
						int secondIndex = IndexMath.linearIndex(secondRow, firstColumn, gridSize);
						decoded[i] = table[firstIndex];
						decoded[i + 1] = table[secondIndex];
					} else {
						// Same row: each column steps back one place before lookup.
						firstColumn = IndexMath.previousIndex(firstColumn, gridSize);
						secondColumn = IndexMath.previousIndex(secondColumn, gridSize);
						int firstIndex = IndexMath.linearIndex(firstRow, firstColumn, gridSize);
						int secondIndex = IndexMath.linearIndex(secondRow, secondColumn, gridSize);
						decoded[i] = table[firstIndex];
						decoded[i + 1] = table[secondIndex];
					}
				} else {
					// Same column: each row steps back one place before lookup.
					firstRow = IndexMath.previousIndex(firstRow, gridSize);
					secondRow = IndexMath.previousIndex(secondRow, gridSize);
					int firstIndex = IndexMath.linearIndex(firstRow, firstColumn, gridSize);
					int secondIndex = IndexMath.linearIndex(secondRow, secondColumn, gridSize);
					decoded[i] = table[firstIndex];
					decoded[i + 1] = table[secondIndex];
				}
			}
		}
		return new String(decoded);
	}

	/**
	 * Has to run before decodeString, which reads both fields; the static block calls it first.
	 */
	static void initStaticTables() {
		offsetKey = 0x6;
		charTable = new char[]{};
	}
}
