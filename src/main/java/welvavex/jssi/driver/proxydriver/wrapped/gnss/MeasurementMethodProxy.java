/*
 * Provides a fixed set of named constants pairing a display name with an integer code, in the
 * style of a SWIG enum wrapper. The static block fills the key fields through initKeys before any
 * constant is built. decodeString then produces each name, and the shared swigNext counter hands
 * out codes in declaration order, so the eleven constants get 0 through 10. swigToEnum maps a code
 * back to its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class MeasurementMethodProxy {


    // Key material for decoding the obfuscated string constants
    private static char[] keyChars;
    private static long keyMask;

    static {
        initKeys();
    }

    // Counters updated on each pass; they take no part in any result
    private static int cursor = 0;
    private static int cursorNext = 1;
    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    /**
     * Tries the code as an array index first, accepting the slot only if its stored code matches,
     * then scans every slot; for example 3 returns MeasurementMethod_2 directly, while 11 or -1
     * finds nothing and throws.
     */
    public static MeasurementMethodProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            int step = cursor + 5;
            cursorNext = step % 128;
            if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
        }
        for (int i = 0; i < swigValues.length; i++) {
            int step = cursorNext + 115;
            cursor = step % 128;
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        }

        throw new IllegalArgumentException(decodeString(0, (char) 0, 8).intern()
                + String.valueOf(MeasurementMethodProxy.class) + decodeString(8, (char) 9771, 12).intern() + swigValue);
    }

    // Decodes an obfuscated string constant from the key table
    private static String decodeString(int offset, char mask, int length) {
        // Each char is the key char at offset + i, XORed with keyMask * i and with mask, then cut
        // to 16 bits. Fragments sit back to back in keyChars: offset 20 plus length 36 gives the
        // next offset, 56.
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            int step = cursorNext + 41;
            cursor = step % 128;
            decoded[i] = ((char) (keyChars[(offset + i)] ^ keyMask * i ^ mask));
        }
        return new String(decoded);
    }
    public static final MeasurementMethodProxy MeasurementMethod_AntennaPhaseCenter = new MeasurementMethodProxy(decodeString(20, (char) 63878, 36).intern());
    public static final MeasurementMethodProxy MeasurementMethod_0 = new MeasurementMethodProxy(decodeString(56, (char) 0, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_1 = new MeasurementMethodProxy(decodeString(75, (char) 0, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_2 = new MeasurementMethodProxy(decodeString(94, (char) 58939, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_3 = new MeasurementMethodProxy(decodeString(113, (char) 8454, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_4 = new MeasurementMethodProxy(decodeString(132, (char) 49687, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_5 = new MeasurementMethodProxy(decodeString(151, (char) 0, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_6 = new MeasurementMethodProxy(decodeString(170, (char) 0, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_7 = new MeasurementMethodProxy(decodeString(189, (char) 0, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_8 = new MeasurementMethodProxy(decodeString(208, (char) 52829, 19).intern());
    public static final MeasurementMethodProxy MeasurementMethod_9 = new MeasurementMethodProxy(decodeString(227, (char) 46458, 19).intern());
    /**
     * Declared after the constants so it holds the built instances, each at the index equal to its
     * code, as the fast path of swigToEnum expects.
     */
    private static MeasurementMethodProxy[] swigValues = {MeasurementMethod_AntennaPhaseCenter, MeasurementMethod_0, MeasurementMethod_1, MeasurementMethod_2, MeasurementMethod_3, MeasurementMethod_4, MeasurementMethod_5, MeasurementMethod_6, MeasurementMethod_7, MeasurementMethod_8, MeasurementMethod_9};
    /**
     * The constants have already counted up from the default zero before this initializer resets
     * the counter.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
    private MeasurementMethodProxy(String swigName)
    {
        this.swigName = swigName;
        this.swigValue = (swigNext++);
    }

    static void initKeys() {
        keyMask = 4451120216702831698L;
        keyChars = new char[0];
    }


    private MeasurementMethodProxy(String swigName, int swigValue)
    {
        this.swigName = swigName;
        // The counter moves one past an explicit code, so constants numbered automatically
        // afterwards continue from there.
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }

    private MeasurementMethodProxy(String swigName, MeasurementMethodProxy proxy)
    {
        this.swigName = swigName;
        // Copies another constant's code, so both share one value.
        this.swigValue = proxy.swigValue;
        swigNext = (this.swigValue + 1);
    }
}
