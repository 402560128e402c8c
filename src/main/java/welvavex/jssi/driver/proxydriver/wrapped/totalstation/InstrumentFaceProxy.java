/*
 * Enum-like class for the instrument's two faces, with an int value that matches the native value
 * and a name. swigToEnum maps native ints back to the constants, with a fast path that uses the
 * value as an array index and a linear scan as fallback. Constant names are built at class load by
 * decodeString, which depends on the key that initKeys sets first.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.BlowfishBlock;

public final class InstrumentFaceProxy {
	public final int swigValue() {
		return this.swigValue;
	}

	public final String toString() {
		return this.swigName;
	}

	/**
	 * Example: swigToEnum(1) passes both range checks, finds swigValues[1].swigValue == 1 and
	 * returns IF_Face2. swigToEnum(-1) and swigToEnum(5) skip the fast path, match nothing in the
	 * scan and throw.
	 */
	public static InstrumentFaceProxy swigToEnum(int value) {
		// The nested switches only check 0 <= value < length and that the entry at that index has
		// that value; any failure breaks out to the scan.
		l1: switch (value < swigValues.length ? 0 : 1) {
		case 1:
			break;
		default:
			switch (value >= 0 ? 1 : 0) {
			case 0:
				break;
			default:
				switch (swigValues[value].swigValue == value ? 11 : 99) {
				case 11:
					return swigValues[value];
				default:
					break l1;
				}
			}

			break;
		}

		// The fallback scan covers constants whose value differs from their index in swigValues.
		for (int i = 0; i < swigValues.length; i++) {
			switch (swigValues[i].swigValue == value ? 0 : 1) {
			case 0:
				return swigValues[i];
			case 1:
			}

		}

		throw new IllegalArgumentException(decodeString(new int[0], 8).intern()
				+ String.valueOf(InstrumentFaceProxy.class) + decodeString(new int[0], 12).intern() + value);
	}

	/**
	 * Takes the next value from swigNext and advances it, so constants declared in sequence get 0,
	 * 1 and so on.
	 */
	private InstrumentFaceProxy(String name) {
		this.swigName = name;
		this.swigValue = (swigNext++);
	}

	/**
	 * An explicit value also moves swigNext past it, so any later auto-numbered constant follows
	 * on from it.
	 */
	private InstrumentFaceProxy(String name, int value) {
		this.swigName = name;
		this.swigValue = value;
		swigNext = (value + 1);
	}

	/**
	 * Gives this constant the same value as other, and numbering continues after it.
	 */
	private InstrumentFaceProxy(String name, InstrumentFaceProxy other) {
		this.swigName = name;
		this.swigValue = other.swigValue;
		swigNext = this.swigValue + 1;
	}

	private static int[] decodeKey;

	private static int decodeStep;

	private static int decodeBase;

	/**
	 * Reads encoded ints in pairs, splits each pair into four 16-bit chars, runs them through
	 * BlowfishBlock.processBlock with a copy of the key, and stores the result at twice the pair
	 * index. The string is then cut to length chars.
	 */
	private static String decodeString(int[] encoded, int length) {
		char[] block = new char[4];
		char[] chars = new char[encoded.length << 1];
		// processBlock gets a clone, so the shared decodeKey is left as it is for later calls.
		int[] key = (int[]) decodeKey.clone();
		int i = 0;
		int j = 0;
		while (j < encoded.length) {
			int step = decodeBase + 41;
			decodeStep = step % 128;
			if (step % 2 != 0) {
			}
			block[0] = (char) (encoded[j] >>> 16);

			block[1] = (char) encoded[j];

			block[2] = (char) (encoded[(j + 1)] >>> 16);

			block[3] = (char) encoded[(j + 1)];

			BlowfishBlock.processBlock(block, key, false);

			i = j << 1;
			chars[i] = block[0];

			i++;
			chars[i] = block[1];

			i++;
			chars[i] = block[2];

			i++;
			chars[i] = block[3];
			j += 2;
		}

		return new String(chars, 0, length);
	}

	static void initKeys() {
		decodeKey = new int[0];
	}

	private final String swigName;

	private final int swigValue;

	public static final InstrumentFaceProxy IF_Face1;

	public static final InstrumentFaceProxy IF_Face2;

	private static InstrumentFaceProxy[] swigValues;

	private static int swigNext;

	static {

		// initKeys must run before any decodeString call, since decodeString clones decodeKey.
		// Then IF_Face1 gets value 0 and IF_Face2 gets 1 from swigNext, which starts at 0, so each
		// array index equals its value and swigToEnum's fast path hits.
		initKeys();
		decodeStep = 0;
		decodeBase = 1;

		IF_Face1 = new InstrumentFaceProxy(decodeString(new int[0], 8).intern());
		IF_Face2 = new InstrumentFaceProxy(decodeString(new int[0], 8).intern());
		swigValues = new InstrumentFaceProxy[] { IF_Face1, IF_Face2 };

		swigNext = 0;
	}
}
