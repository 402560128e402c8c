package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TSObservationTypeProxy {
    private static long xorKeyLong;
    private static char[] xorKeyChars;
    private static int stateSeed;
    private static int stateIndex;
    public static final TSObservationTypeProxy OT_AngleObservation;
    public static final TSObservationTypeProxy OT_DistanceObservation;
    public static final TSObservationTypeProxy OT_AngleObservationPrecision;
    public static final TSObservationTypeProxy OT_DistanceObservationPrecision;
    public static final TSObservationTypeProxy OT_AngleObservationAccuracy;
    public static final TSObservationTypeProxy OT_DistanceObservationAccuracy;
    public static final TSObservationTypeProxy OT_TiltObservation;
    public static final TSObservationTypeProxy OT_TimeObservation;
    private static TSObservationTypeProxy[] swigValues;
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    public final int swigValue() {
        return this.swigValue;
    }

    public final String toString() {
        return this.swigName;
    }

    public static TSObservationTypeProxy swigToEnum(int swigValue) {
        // Fast path: the value usually equals its index
        if (swigValue < swigValues.length) {
            stateIndex = (stateSeed + 43) % 128;
            if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
        }

        for (int i = 0; i < swigValues.length; i++) {
            stateSeed = (stateIndex + 3) % 128;
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }

        throw new IllegalArgumentException(decodeChars(0, '\uebea', 8).intern() + TSObservationTypeProxy.class + decodeChars(8, '\u610c', 12).intern() + swigValue);
    }

    private TSObservationTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TSObservationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private TSObservationTypeProxy(String swigName, TSObservationTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string constant from the character table
    private static String decodeChars(int offset, char mask, int length) {
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            stateIndex = (stateSeed + 57) % 128;
            chars[i] = (char) (xorKeyChars[offset + i] ^ i * xorKeyLong ^ mask);
        }

        return new String(chars);
    }

    static {
        initStatics();
        stateSeed = 0;
        stateIndex = 1;
        OT_AngleObservation = new TSObservationTypeProxy(decodeChars(20, '\u0000', 19).intern());
        OT_DistanceObservation = new TSObservationTypeProxy(decodeChars(39, '\ub834', 22).intern());
        OT_AngleObservationPrecision = new TSObservationTypeProxy(decodeChars(61, '\u54e1', 28).intern());
        OT_DistanceObservationPrecision = new TSObservationTypeProxy(decodeChars(89, '\ua444', 31).intern());
        OT_AngleObservationAccuracy = new TSObservationTypeProxy(decodeChars(120, '\u0000', 27).intern());
        OT_DistanceObservationAccuracy = new TSObservationTypeProxy(decodeChars(147, '\uf132', 30).intern());
        OT_TiltObservation = new TSObservationTypeProxy(decodeChars(177, '\u0000', 18).intern());
        OT_TimeObservation = new TSObservationTypeProxy(decodeChars(195, '\uc30b', 18).intern());
        swigValues = new TSObservationTypeProxy[]{OT_AngleObservation, OT_DistanceObservation, OT_AngleObservationPrecision, OT_DistanceObservationPrecision, OT_AngleObservationAccuracy, OT_DistanceObservationAccuracy, OT_TiltObservation, OT_TimeObservation};
        swigNext = 0;
    }

    static void initStatics() {
        xorKeyLong = -6817701018049035283L;
        xorKeyChars = new char[]{};
    }
}
