/*
 * Holds a fixed set of RTK error-status constants as a class-based enum, each pairing a display
 * name with an integer code. Some codes come from the native library through WelvavexSsiGnssJNI
 * getters. The constants without a getter take the code after the previous constant's, through the
 * shared swigNext counter. swigToEnum maps a native code back to its constant, and toString
 * returns the name that decodeString builds from the character table when the class is
 * initialised.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class RTKErrorStatusProxy {

    /**
     * Multiplied by each character's position in decodeString, and only the low 16 bits of that
     * product affect the result.
     */
    private static long xorKey = -1934037672289299999L;
    private static char[] xorChars = {};
    // Rolling counters; they only feed each other and never change a result.
    private static int primaryState = 0;

    private static int secondaryState = 1;

    /**
     * Static fields initialise in textual order, so the table and counters above must already be
     * set when these constructors call decodeString. The constants must also be created in this
     * order for the swigNext chaining to give the right codes.
     */
    public static final RTKErrorStatusProxy RTKES_RadioLinkDown =
        new RTKErrorStatusProxy(
            decodeString(20, (char) 0, 19).intern(),
            WelvavexSsiGnssJNI.RTKES_RadioLinkDown_get());

    /**
     * Takes the code after the one before it: if RTKES_RadioLinkDown gets 4 from native, its
     * constructor sets swigNext to 5, so this becomes 5 and RTKES_NoBaseStation 6.
     */
    public static final RTKErrorStatusProxy RTKES_DataNotSynced =
        new RTKErrorStatusProxy(
            decodeString(39, (char) 0, 19).intern());

    public static final RTKErrorStatusProxy RTKES_NoBaseStation =
        new RTKErrorStatusProxy(
            decodeString(58, (char) 0, 19).intern());

    public static final RTKErrorStatusProxy RTKES_LowRefStationSVSignalStrength =
        new RTKErrorStatusProxy(
            decodeString(77, (char) 0, 35).intern(),
            WelvavexSsiGnssJNI.RTKES_LowRefStationSVSignalStrength_get());

    public static final RTKErrorStatusProxy RTKES_LowRoverSVSignalStrength =
        new RTKErrorStatusProxy(
            decodeString(112, (char) 0, 30).intern());

    public static final RTKErrorStatusProxy RTKES_WaitingForL2BaseData =
        new RTKErrorStatusProxy(
            decodeString(142, (char) 49615, 26).intern());

    public static final RTKErrorStatusProxy RTKES_WaitingForL2SVsAtRover =
        new RTKErrorStatusProxy(
            decodeString(168, (char) 51283, 28).intern());

    public static final RTKErrorStatusProxy RTKES_RMSExceedsLimit =
        new RTKErrorStatusProxy(
            decodeString(196, (char) 38029, 21).intern(),
            WelvavexSsiGnssJNI.RTKES_RMSExceedsLimit_get());

    public static final RTKErrorStatusProxy RTKES_PDOPExceedsMask =
        new RTKErrorStatusProxy(
            decodeString(217, (char) 0, 21).intern());

    public static final RTKErrorStatusProxy RTKES_RTKUnableToInitialize =
        new RTKErrorStatusProxy(
            decodeString(238, (char) 0, 27).intern(),
            WelvavexSsiGnssJNI.RTKES_RTKUnableToInitialize_get());

    public static final RTKErrorStatusProxy RTKES_LessThan5SVs =
        new RTKErrorStatusProxy(
            decodeString(265, (char) 20328, 18).intern(),
            WelvavexSsiGnssJNI.RTKES_LessThan5SVs_get());

    public static final RTKErrorStatusProxy RTKES_InsufficientAveraging =
        new RTKErrorStatusProxy(
            decodeString(283, (char) 0, 27).intern());

    public static final RTKErrorStatusProxy RTKES_InsufficientL2Measurement =
        new RTKErrorStatusProxy(
            decodeString(310, (char) 21655, 31).intern());

    public static final RTKErrorStatusProxy RTKES_NewBaseStationDetectedWait =
        new RTKErrorStatusProxy(
            decodeString(341, (char) 0, 32).intern(),
            WelvavexSsiGnssJNI.RTKES_NewBaseStationDetectedWait_get());

    public static final RTKErrorStatusProxy RTKES_NoRTXOffshore =
        new RTKErrorStatusProxy(
            decodeString(373, (char) 62486, 19).intern(),
            WelvavexSsiGnssJNI.RTKES_NoRTXOffshore_get());

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    /**
     * Tries the code as an array index first and falls back to a linear search, because native
     * codes need not match positions.
     */
    public static RTKErrorStatusProxy swigToEnum(int swigValue) {
        // Negative codes pass this bound check but fail the >= 0 test below, so they go to the
        // search.
        if (swigValue < swigValues.length) {
            int state = primaryState + 45;
            secondaryState = state % 128;
            if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                int next = primaryState + 91;
                secondaryState = next % 128;
                return swigValues[swigValue];
            }
        }
        // Runs when the indexed slot holds a different code, for example after a native getter
        // skipped ahead.
        int i = 0;
        while (i < swigValues.length) {
            int state = secondaryState + 83;
            primaryState = state % 128;
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
            i++;
        }
        // Unknown codes fail loudly rather than returning null; the message joins two decoded
        // fragments with the class and the value.
        throw new IllegalArgumentException(
            decodeString(0, (char) 0, 8).intern() + RTKErrorStatusProxy.class +
            decodeString(8, (char) 0, 12).intern() + swigValue);
    }

    /**
     * Used during static initialisation only, where it consumes the running counter.
     */
    private RTKErrorStatusProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Pins an explicit code and moves the counter past it, so the constants that follow continue
     * from here.
     */
    private RTKErrorStatusProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private RTKErrorStatusProxy(String swigName, RTKErrorStatusProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private final int swigValue;
    private final String swigName;
    /**
     * Built after every constant exists; the position of each entry is the index that swigToEnum's
     * fast path tries.
     */
    private static RTKErrorStatusProxy[] swigValues = {
      RTKES_RadioLinkDown,
      RTKES_DataNotSynced,
      RTKES_NoBaseStation,
      RTKES_LowRefStationSVSignalStrength,
      RTKES_LowRoverSVSignalStrength,
      RTKES_WaitingForL2BaseData,
      RTKES_WaitingForL2SVsAtRover,
      RTKES_RMSExceedsLimit,
      RTKES_PDOPExceedsMask,
      RTKES_RTKUnableToInitialize,
      RTKES_LessThan5SVs,
      RTKES_InsufficientAveraging,
      RTKES_InsufficientL2Measurement,
      RTKES_NewBaseStationDetectedWait,
      RTKES_NoRTXOffshore
    };
    /**
     * The constructors ran before this initialiser, using the int default of 0, so resetting here
     * touches no constant's code.
     */
    private static int swigNext = 0;

    /**
     * source is the start offset in xorChars, and key is XORed into every character of the result.
     */
    private static String decodeString(int source, char key, int length) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            int state = secondaryState + 41;
            primaryState = state % 128;
            if (state % 2 != 0) {
                // Each character is the table entry XOR its position times xorKey XOR key,
                // truncated to 16 bits.
                result[i] = (char)(xorChars[source + i] ^ i * xorKey ^ key);
            } else {
                result[i] = (char)(xorChars[source + i] ^ i * xorKey ^ key);
            }
        }
        return new String(result);
    }
}
