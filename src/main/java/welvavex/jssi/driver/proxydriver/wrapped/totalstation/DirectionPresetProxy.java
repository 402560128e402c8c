package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Direction presets.
 */
public final class DirectionPresetProxy {

    private static int guardA = 0;
    private static int guardB = 1;

    static {
        initDecodeState();
    }

    /**
     * Up direction.
     */
    public static final DirectionPresetProxy DP_Up = new DirectionPresetProxy(decodeString(20, '\ud2bd', 5).intern());

    /**
     * Up&Right direction.
     */
    public static final DirectionPresetProxy DP_UpRight = new DirectionPresetProxy(decodeString(25, '\ue968', 10).intern());

    /**
     * Right direction.
     */
    public static final DirectionPresetProxy DP_Right = new DirectionPresetProxy(decodeString(35, '\0', 8).intern());

    /**
     * Right&Down direction.
     */
    public static final DirectionPresetProxy DP_DownRight = new DirectionPresetProxy(decodeString(43, '\0', 12).intern());

    /**
     * Down direction.
     */
    public static final DirectionPresetProxy DP_Down = new DirectionPresetProxy(decodeString(55, '\0', 7).intern());

    /**
     * Left&Down direction.
     */
    public static final DirectionPresetProxy DP_DownLeft = new DirectionPresetProxy(decodeString(62, '\u1494', 11).intern());

    /**
     * Left direction.
     */
    public static final DirectionPresetProxy DP_Left = new DirectionPresetProxy(decodeString(73, '\u7e14', 7).intern());

    /**
     * Up&Left direction.
     */
    public static final DirectionPresetProxy DP_UpLeft = new DirectionPresetProxy(decodeString(80, '\ufc85', 9).intern());

    static void initDecodeState() {
        decodeMultiplier = 7587254927958430346L;
        decodeTable = new char[]{
        };
    }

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
    public static DirectionPresetProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            if (swigValue >= 0) {
                guardB = (guardA + 3) % 128;

                if (swigValues[swigValue].swigValue == swigValue) {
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

        throw new IllegalArgumentException(decodeString(0, '\0', 8).intern() + DirectionPresetProxy.class +
                decodeString(8, '\0', 12).intern()+ swigValue);

    }

    /** The name of this enum constant.*/
    private final String swigName;

    /** The swigValue for this enum value.*/
    private final int swigValue;

    /** Counts the number of elements in the enum type.*/
    private static int swigNext = 0;

    /** All instances of this enum.*/
    private static DirectionPresetProxy[] swigValues = { DP_Up, DP_UpRight, DP_Right, DP_DownRight,
            DP_Down, DP_DownLeft, DP_Left, DP_UpLeft, };

    /**
     * Private constructor called by ordinary constructors. Ensures correct
     * enumeration.
     *
     * @param swigName The Java name of the enum type.
     */
    private DirectionPresetProxy(final String swigName) {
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
    private DirectionPresetProxy(final String swigName, final int swigValue) {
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
    private DirectionPresetProxy(final String swigName, final DirectionPresetProxy enumValue) {
        this.swigName = swigName;
        this.swigValue = enumValue.swigValue;
        swigNext = this.swigValue + 1;
    }

    private static String decodeString(int offset, char key, int originalLength) {
        char[] cArray = new char[originalLength];

        //
        // Each char is the table entry at offset + position,
        // xor-ed with the position times the multiplier
        // and with the key.
        //
        for (int i = 0; i < originalLength; i++) {
            cArray[i] = (char)(decodeTable[offset + i] ^ (i * decodeMultiplier) ^ key);
        }
        return new String(cArray);
    }

    private static long decodeMultiplier;

    private static char[] decodeTable;

}
