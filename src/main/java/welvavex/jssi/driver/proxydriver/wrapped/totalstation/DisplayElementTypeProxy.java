package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Display element types of the instrument.
 *
 */
public final class DisplayElementTypeProxy {

    private static int guardA = 0;
    private static int guardB = 1;

    static {
        initDecodeKey();
    }

    /**
     * Text display element.
     *
     */
    public static final DisplayElementTypeProxy DET_Text = new DisplayElementTypeProxy(decodeString(5, "", 8, false, 136).intern());

    /**
     * Returns the SWIG value of this enum constant.
     *
     * @return The SWIG value of this enum constant.
     */
    public final int swigValue() {
        return swigValue;
    }

    /**
     * Returns the name of this enum constant.
     *
     * @return The name of this enum constant.
     */
    public final String toString() {
        return swigName;
    }

    /**
     * Generic method to call from generated wrapper class to convert a swigValue
     * into the correct Java enum.
     *
     * @param swigValue
     *            The value to be converted into an enum value.
     *
     * @return An enum value with the specific SWIG value.
     * @throws IllegalArgumentException
     *             Thrown if no enum value with the specified SWIG value exist.
     */
    public static DisplayElementTypeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            guardB = (guardA + 9) % 128;
            if (swigValue >= 0) {
                guardA = (guardB + 77) % 128;
                if (swigValues[swigValue].swigValue == swigValue) {
                    return swigValues[swigValue];
                }
            }
        }
        // Lookup failure
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                guardB = (guardA + 103) % 128;
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(decodeString(6, "", 8, false, 130).intern() + DisplayElementTypeProxy.class +
                decodeString(6, "", 12, false, 134).intern()+ swigValue);

    }

    /** The name of this enum constant.*/
    private final String swigName;

    /** The swigValue for this enum value.*/
    private final int swigValue;

    /** Counts the number of elements in the enum type.*/
    private static int swigNext = 0;

    /** All instances of this enum.*/
    private static DisplayElementTypeProxy[] swigValues = { DET_Text, };

    /**
     * Private constructor called by ordinary constructors. Ensures correct
     * enumeration.
     *
     * @param swigName The Java name of the enum type.
     */
    private DisplayElementTypeProxy(final String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Private constructor with explicit value. Automatically increases swigNext
     * to ensure correct enumeration after this.
     *
     * @param swigName The Java name of the enum.
     * @param swigValue The Index of this instance.
     */
    private DisplayElementTypeProxy(final String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Private constructor that takes a previous Java enum value. Ensures
     * correct enumeration.
     *
     * @param swigName The Java name of the enum.
     * @param enumValue The previous enum value.
     */
    private DisplayElementTypeProxy(final String swigName, final DisplayElementTypeProxy enumValue) {
        this.swigName = swigName;
        this.swigValue = enumValue.swigValue;
        swigNext = this.swigValue + 1;
    }

    private static String decodeString(int shift, String input, int length, boolean reverse, int modOp) {
        char[] inputChars = null;
        if (input != null) {
            guardA = (guardB + 51) % 128;
            inputChars = input.toCharArray();
        }
        char[] chars = decode(inputChars, shift, length, reverse, modOp);
        return new String(chars);
    }

    private static char[] decode(char[] input, int shift, int length, boolean reverse, int modOp) {
        char[] chars = new char[length];
        //
        // Add the modifier to each char and subtract the key.
        //
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(((int)input[i]) + modOp);
            chars[i] -= decodeKey;
        }

        //
        // Rotate the string.
        //
        if (shift > 0) {
            char[] chars2 = new char[length];
            System.arraycopy(chars, 0, chars2, 0, length);
            System.arraycopy(chars2, 0, chars, length-shift, shift);
            System.arraycopy(chars2, shift, chars, 0, length - shift);
        }

        //
        // Reverse the string.
        //
        if (reverse) {
            guardB = (guardA + 21) % 128;
            char[] chars3 = new char[length];
            int i = 0;
            while (i < length) {
                chars3[i] = chars[length-i-1];
                ++i;
            }
            chars = chars3;
        }

        return chars;
    }

    private static int decodeKey;

    static void initDecodeKey() {
        decodeKey = 0x2c;
    }

}
