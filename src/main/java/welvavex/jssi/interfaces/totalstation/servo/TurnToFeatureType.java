/*
 * Named constants for turn features, each a TurnToFeatureTypeGeneric whose name is rebuilt from
 * character data when the class loads. Equality and hashing depend only on that name, so
 * separately built instances with equal names are interchangeable, and toString returns the name.
 * The static block must set decodeKey before the first decodeString call, because every decoded
 * character is offset by that key.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public class TurnToFeatureType {

	private static int decodeKey;

	private static int decodeState;

	private static int decodeIndex;

	public static TurnToFeatureTypeGeneric Speed;

	public static TurnToFeatureTypeGeneric DualSpeed;

	public static TurnToFeatureTypeGeneric ServoFocus;

	private String name;

	protected TurnToFeatureType(String s)
    {
        name = s;
    }

    public int hashCode()
    {
        int prime = 31;
        int i = 1;
        // Gives 31 plus the name's hash, or 31 for a null name, which stays consistent with equals
        // comparing names only.
        i = prime * i + (name != null ? name.hashCode() : 0);
        return i;
    }

    public boolean equals(Object obj)
    {
        // A reference equal to this one returns true at once; otherwise the names are compared,
        // and two null names count as equal.
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            TurnToFeatureType other = (TurnToFeatureType)obj;
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
        }
        return true;
    }

    public String toString()
    {
        return name;
    }

	static {
		initDecodeKey();
		decodeState = 0;
		decodeIndex = 1;
		Speed = new TurnToFeatureTypeGeneric(decodeString(4, "", 5, true,
				141).intern());
		DualSpeed = new TurnToFeatureTypeGeneric(decodeString(1, "", 11, false,
				128).intern());
		ServoFocus = new TurnToFeatureTypeGeneric(decodeString(3, "", 11, true,
				139).intern());
	}

	// Decodes an obfuscated string constant: shift each char, rotate, optionally reverse.
	private static String decodeString(int shift, String data, int length, boolean reverse,
			int offset) {
		char[] source = data != null ? data.toCharArray() : null;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			decodeIndex = (decodeState + 73) % 128;
			// Each char is the source char plus offset minus decodeKey in char arithmetic, so the
			// result wraps modulo 65536.
			chars[i] = (char) (source[i] + offset);
			chars[i] -= decodeKey;
		}
		// Rotates left by shift. With length 5 and shift 2, abcde becomes cdeab: the first shift
		// chars are copied to the tail and the rest to the front.
		if (shift > 0) {
			char[] copy = new char[length];
			System.arraycopy(chars, 0, copy, 0, length);
			System.arraycopy(copy, 0, chars, length - shift, shift);
			System.arraycopy(copy, shift, chars, 0, length - shift);
		}
		char[] result;
		// Reversal is applied after rotation, so swapping the order of these two steps would give
		// a different string.
		if (reverse) {
			result = new char[length];
			for (int i = 0; i < length; i++) {
				decodeIndex = (decodeState + 73) % 128;
				result[i] = chars[length - i - 1];
			}
		} else {
			result = chars;
		}
		return new String(result);
	}

	static void initDecodeKey() {
		decodeKey = 42;
	}
}
