/*
 * Named constants for turn parameter kinds, built when the class loads by decoding character data
 * with the keys from initDecodeKeys and the block mixing done by CharMixer. As in
 * TurnToFeatureType, equals and hashCode rest only on the name string, which toString also
 * returns. initDecodeKeys has to run before the first decodeString call, because every output char
 * is XORed with those keys.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.internal.CharMixer;

public class TurnToParameterType {

	private static long decodeLongKey;

	private static char decodeCharKey;

	private static int decodeIntKey;

	private static int decodeIndex;

	private static int decodeState;

	public static TurnToParameterTypeGeneric HorizontalAngle;

	public static TurnToParameterTypeGeneric VerticalAngle;

	public static TurnToParameterTypeGeneric Angle;

	private String name;

	protected TurnToParameterType(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}

	/**
	 * Gives 31 plus the name's hash, or 31 when the name is null, matching equals, which looks
	 * only at names.
	 */
	public int hashCode() {
		int i = 31;
		int j = 1;
		j = i * j + (name != null ? name.hashCode() : 0);
		return j;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		@SuppressWarnings("hiding")
		TurnToParameterType ttptype = (TurnToParameterType) obj;
		if (name == null) {
			if (ttptype.name != null)
				return false;
		} else if (!name.equals(ttptype.name))
			return false;
		return true;
	}

	static {
		initDecodeKeys();
		decodeIndex = 0;
		decodeState = 1;
		HorizontalAngle = new TurnToParameterTypeGeneric(decodeString(0, "",
				'\u0EF1', "", "").intern());
		VerticalAngle = new TurnToParameterTypeGeneric(decodeString(0, "",
				'\u631E', "", "").intern());
		Angle = new TurnToParameterTypeGeneric(decodeString(-676898414, "",
				'\u9FA1', "", "").intern());
	}

	// Decodes an obfuscated string constant by mixing two key blocks and XOR-ing each char.
	private static String decodeString(int adjust, String data, char seed,
			String state, String key) {
		char[] keyChars;
		if (key != null) {
			decodeState = (decodeIndex + 15) % 128;
			keyChars = key.toCharArray();
		} else {
			keyChars = null;
		}
		char[] stateChars = state != null ? state.toCharArray() : null;
		char[] dataChars;
		if (data != null) {
			decodeState = (decodeIndex + 97) % 128;
			dataChars = data.toCharArray();
		} else {
			dataChars = null;
		}
		// Working copies are cloned so that folding seed into key[0] and adjust into state[2]
		// leaves the passed arrays unchanged.
		char[] mixKey = (char[]) keyChars.clone();
		char[] mixState = (char[]) stateChars.clone();
		mixKey[0] ^= seed;
		// The int adjust is narrowed to char, keeping only its low 16 bits, before it is added.
		mixState[2] += (char) adjust;
		int length = dataChars.length;
		char[] result = new char[length];
		for (int i = 0; i < length; i++) {
			decodeState = (decodeIndex + 105) % 128;
			// mixBlock updates mixKey in place for index i, and then mixKey[(i + 3) % 4] masks
			// data char i. For example, i = 0 uses mixKey[3] and i = 1 uses mixKey[0], so the key
			// needs at least four chars.
			CharMixer.mixBlock(mixKey, mixState, i);
			// The long key widens the XOR chain to long, and the casts back to char keep only the
			// low 16 bits.
			result[i] = (char) (int) (dataChars[i] ^ mixKey[(i + 3) % 4] ^ decodeLongKey ^ decodeIntKey ^ decodeCharKey);
		}
		return new String(result);
	}

	static void initDecodeKeys() {
        decodeCharKey = '\uE32B';
        decodeIntKey = 0;
        decodeLongKey = 0L;
    }
}
