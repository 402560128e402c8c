package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Correction value types of the instrument.
 *
 */
public final class CorrectionValueTypeProxy {

    private static int guardB = 0;
    private static int guardD = 1;

    static {
        initDecodeKey();
    }

    /**
     * Optical collimation error correction.
     */
    public static final CorrectionValueTypeProxy IT_OpticalCollimation = new CorrectionValueTypeProxy(decodeString(6, "", 21, true, 228).intern());

    /**
     * Trunnion axis error.
     */
    public static final CorrectionValueTypeProxy IT_TrunnionAxisError = new CorrectionValueTypeProxy(decodeString(12, "", 20, true, 230).intern());

    /**
     * Tracker collimation error correction.
     */
    public static final CorrectionValueTypeProxy IT_TrackerCollimation = new CorrectionValueTypeProxy(decodeString(18, "", 21, true, 228).intern());

    /**
     * Green high power laser collimation error correction.
     */
    public static final CorrectionValueTypeProxy IT_GreenHighPowerLaserCollimationError = new CorrectionValueTypeProxy(decodeString(33, "", 38, true, 228).intern());

    /**
     * Tilt Offset
     */
    public static final CorrectionValueTypeProxy IT_TiltOffset = new CorrectionValueTypeProxy(decodeString(4, "", 13, true, 226).intern());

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
    public static CorrectionValueTypeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            guardD = (guardB + 55) % 128;
            if (swigValue >= 0) {

                if (swigValues[swigValue].swigValue == swigValue) {

                    guardB = (guardD + 95) % 128;
                    return swigValues[swigValue];
                }
            }
        }
        // Lookup failure
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(
                decodeString(3, "", 8, true, 214).intern() + CorrectionValueTypeProxy.class
                + decodeString(6, "", 12, false, 218).intern() + swigValue);

    }

    /** The name of this enum constant.*/
    private final String swigName;

    /** The swigValue for this enum value.*/
    private final int swigValue;

    /** Counts the number of elements in the enum type.*/
    private static int swigNext = 0;

    /** All instances of this enum.*/
    private static CorrectionValueTypeProxy[] swigValues = { IT_OpticalCollimation, IT_TrunnionAxisError,
                                                             IT_TrackerCollimation, IT_GreenHighPowerLaserCollimationError, IT_TiltOffset, };

    /**
     * Private constructor called by ordinary constructors. Ensures correct
     * enumeration.
     *
     * @param swigName The Java name of the enum type.
     */
    private CorrectionValueTypeProxy(final String swigName) {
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
    private CorrectionValueTypeProxy(final String swigName, final int swigValue) {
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
    private CorrectionValueTypeProxy(final String swigName, final CorrectionValueTypeProxy enumValue) {
        this.swigName = swigName;
        this.swigValue = enumValue.swigValue;
        swigNext = this.swigValue + 1;
    }

    private static String decodeString(int shift, String input, int length, boolean reverse, int modOp) {
        char[] inputChars = null;
        if (input != null) {
            guardD = (guardB + 59) % 128;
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
            char[] chars3 = new char[length];
            for (int i = 0; i < length; i++) {
                chars3[i] = chars[length-i-1];
            }
            chars = chars3;
        }

        return chars;
    }

    private static int decodeKey;

    static void initDecodeKey() {
        decodeKey = 0x80;
    }

}
