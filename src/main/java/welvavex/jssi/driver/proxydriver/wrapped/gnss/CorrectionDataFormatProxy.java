/*
 * Defines fifteen fixed, enum-like instances for correction data formats, each holding an int code
 * and a display name. The static block loads the decode data and builds each name with
 * decodeString. Each instance takes its code from the shared counter swigNext, so the codes run
 * 0..14 in declaration order, and the instances are stored in swigValues in that order. swigToEnum
 * maps a native int code back to an instance, first by direct index and then by a linear scan, and
 * throws IllegalArgumentException when nothing matches. decodeString and swigToEnum rewrite
 * stateLow and stateHigh, but these values only choose between switch branches that do the same
 * work.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class CorrectionDataFormatProxy {
    private static int stateHigh;
    /**
     * Multiplier for the per-position term in decodeString; initDecodeData sets it, and the static
     * block runs that before any name is decoded.
     */
    private static long decodeKey;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCM21;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCM22;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCM23;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCM30;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCMVRS;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCMFKP;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_CMR;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_CMRPLUS;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_CMRX;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_CMRVRS;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_RTCM32;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_ATOM_STANDARD;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_ATOM_COMPACT;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_ATOM_SCOMPACT;
    public static final CorrectionDataFormatProxy CorrectionDataFormat_CMRXVRS;
    /**
     * Shared source chars for every decoded string. Each caller passes its own start and length,
     * and the slices sit end to end: 0..7, then 8..19, then 20..46, and so on.
     */
    private static char[] decodeTable;
    private static int stateLow;
    /**
     * All instances in declaration order, so entry i normally has code i; swigToEnum's fast path
     * depends on this.
     */
    private static CorrectionDataFormatProxy[] swigValues;
    /**
     * Next code the one-argument constructor hands out. The explicit-value and copy constructors
     * move it to one past their own code.
     */
    private static int swigNext;
    private final int swigValue;
    private final String swigName;

    /**
     * Builds a string of length chars from decodeTable[start .. start+length-1]. Each char is
     * XORed with decodeState and with i * decodeKey, and the long result is cut to its low 16
     * bits. For example, with decodeState '\0' and i = 0 the first char comes out unchanged.
     */
    private static String decodeString(final int start, final char decodeState, final int length) {
        final char[] curField = new char[length];

        for (int i = 0;
             i < length;
             ++i) {

            int state = stateLow + 13;
            stateHigh = state % 128;

            // Both branches compute the same char, so the parity of state changes only stateHigh,
            // not the result.
            switch (state % 2 == 0 ? 72 : 5) {

            case 5:
                curField[i] = (char)(decodeTable[start + i] ^ decodeState ^ (i * decodeKey));
                continue;

            default:
                curField[i] = (char)(decodeTable[start + i] ^ decodeState ^ (i * decodeKey));
                continue;
            }
        }
        return new String(curField);
    }

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    public static CorrectionDataFormatProxy swigToEnum(final int swigValue) {
        int i;

        // Fast path: when swigValue is a valid index and the instance stored there has that same
        // code, it is returned at once. For example, swigToEnum(3) returns swigValues[3],
        // CorrectionDataFormat_RTCM30.
        directLookup:
        switch (swigValue < swigValues.length ? 0 : 1) {

        case 0:
            {
                switch (swigValue >= 0 ? 87 : 37) {

                case 87:
                    {
                        int state = stateLow + 29;
                        stateHigh = state % 128;
                        switch (state % 2 == 0 ? 1 : 0) {

                        case 0:
                            switch (swigValues[swigValue].swigValue == swigValue ? 19 : 17) {

                            case 17:
                                break directLookup;

                            default:
                                return swigValues[swigValue];
                            }

                        default:
                            switch (swigValues[swigValue].swigValue == swigValue ? 24 : 89) {
                            case 24:
                                return swigValues[swigValue];

                            default:
                                break directLookup;
                            }
                        }
                    }

                default:
                    break;
                }
            }
            break;

        default:
            break;
        }
        // Fallback scan for codes outside the index range, or for an instance whose code differs
        // from its position; it returns the first match in array order.
        i = 0;
        while (true) {
            switch (i < swigValues.length ? 1 : 0) {

            case 0:
                // No instance has this code, so the message joins two decoded strings with the
                // class and the requested value.
                throw new IllegalArgumentException(decodeString(0, '\u1c67', 8).intern() + CorrectionDataFormatProxy.class + decodeString(8, '\u84ab', 12).intern() + swigValue);

            default:
                {
                    int state = stateHigh + 59;
                    stateLow = state % 128;
                    switch (state % 2 != 0 ? 1 : 0) {

                    case 1:
                        switch (swigValues[i].swigValue == swigValue ? 48 : 55) {

                        case 48:
                            return swigValues[i];

                        default:
                            break;
                        }
                        break;

                    default:
                        switch (swigValues[i].swigValue == swigValue ? 96 : 60) {

                        case 96:
                            return swigValues[i];

                        default:
                            break;
                        }
                        break;
                    }
                }

                ++i;
                continue;
            }
        }
    }

    static {
        // Must run first, because every name below is decoded from decodeTable with decodeKey.
        initDecodeData();
        stateLow = 0;
        stateHigh = 1;

        // Each one-argument construction takes the current swigNext, so RTCM21 gets 0 and RTCM22
        // gets 1, up to CMRXVRS at 14.
        CorrectionDataFormat_RTCM21 = new CorrectionDataFormatProxy(decodeString(20, '\0', 27).intern());
        CorrectionDataFormat_RTCM22 = new CorrectionDataFormatProxy(decodeString(47, '\0', 27).intern());
        CorrectionDataFormat_RTCM23 = new CorrectionDataFormatProxy(decodeString(74, '\0', 27).intern());
        CorrectionDataFormat_RTCM30 = new CorrectionDataFormatProxy(decodeString(101, '\0', 27).intern());
        CorrectionDataFormat_RTCMVRS = new CorrectionDataFormatProxy(decodeString(128, '\0', 28).intern());
        CorrectionDataFormat_RTCMFKP = new CorrectionDataFormatProxy(decodeString(156, '\ubc5e', 28).intern());
        CorrectionDataFormat_CMR = new CorrectionDataFormatProxy(decodeString(184, '\0', 24).intern());
        CorrectionDataFormat_CMRPLUS = new CorrectionDataFormatProxy(decodeString(208, '\u12fd', 28).intern());
        CorrectionDataFormat_CMRX = new CorrectionDataFormatProxy(decodeString(236, '\ub6cd', 25).intern());
        CorrectionDataFormat_CMRVRS = new CorrectionDataFormatProxy(decodeString(261, '\u8120', 27).intern());
        CorrectionDataFormat_RTCM32 = new CorrectionDataFormatProxy(decodeString(288, '\udbd4', 27).intern());
        CorrectionDataFormat_ATOM_STANDARD = new CorrectionDataFormatProxy(decodeString(315, '\ue6d1', 34).intern());
        CorrectionDataFormat_ATOM_COMPACT = new CorrectionDataFormatProxy(decodeString(349, '\0', 33).intern());
        CorrectionDataFormat_ATOM_SCOMPACT = new CorrectionDataFormatProxy(decodeString(382, '\0', 34).intern());
        CorrectionDataFormat_CMRXVRS = new CorrectionDataFormatProxy(decodeString(416, '\0', 28).intern());

        // Array order must match declaration order so that each instance's code equals its index,
        // which the fast path in swigToEnum checks.
        CorrectionDataFormatProxy[] initialValues = new CorrectionDataFormatProxy[15];
        initialValues[0] = CorrectionDataFormat_RTCM21;
        initialValues[1] = CorrectionDataFormat_RTCM22;
        initialValues[2] = CorrectionDataFormat_RTCM23;
        initialValues[3] = CorrectionDataFormat_RTCM30;
        initialValues[4] = CorrectionDataFormat_RTCMVRS;
        initialValues[5] = CorrectionDataFormat_RTCMFKP;
        initialValues[6] = CorrectionDataFormat_CMR;
        initialValues[7] = CorrectionDataFormat_CMRPLUS;
        initialValues[8] = CorrectionDataFormat_CMRX;
        initialValues[9] = CorrectionDataFormat_CMRVRS;
        initialValues[10] = CorrectionDataFormat_RTCM32;
        initialValues[11] = CorrectionDataFormat_ATOM_STANDARD;
        initialValues[12] = CorrectionDataFormat_ATOM_COMPACT;
        initialValues[13] = CorrectionDataFormat_ATOM_SCOMPACT;
        initialValues[14] = CorrectionDataFormat_CMRXVRS;

        swigValues = initialValues;
        // Resets the counter, which stood at 15 after the fifteen one-argument constructions.
        swigNext = 0;
    }

    private CorrectionDataFormatProxy(final String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Uses an explicit code and moves swigNext to one past it; for example, code 20 makes the next
     * one-argument instance get 21.
     */
    private CorrectionDataFormatProxy(final String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives a new name to the code of enumToCopy, so two instances share one code; swigNext then
     * continues from one past that code.
     */
    private CorrectionDataFormatProxy(final String swigName, final CorrectionDataFormatProxy enumToCopy) {
        this.swigName = swigName;
        this.swigValue = enumToCopy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Loads the key and the char table that decodeString reads; the static block calls it before
     * decoding any name.
     */
    static void initDecodeData()
    {
        decodeKey = 4619895156583968427L;
        decodeTable = new char[]
                { };
    }
}
