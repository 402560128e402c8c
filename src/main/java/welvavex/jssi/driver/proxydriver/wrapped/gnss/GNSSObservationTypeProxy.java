package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class GNSSObservationTypeProxy {
    /**
     * Coordinate
     */
    public final static GNSSObservationTypeProxy OT_Coordinate;

    /**
     * Solution type of the GNSS engine
     */
    public final static GNSSObservationTypeProxy OT_SolutionType;

    /**
     * HD solution type of the GNSS engine
     */
    public final static GNSSObservationTypeProxy OT_HDSolutionType;

    /**
     * Root mean square value
     */
    public final static GNSSObservationTypeProxy OT_RMS;

    /**
     * Precision
     */
    public final static GNSSObservationTypeProxy OT_Precision;

    /**
     * Used satellites
     */
    public final static GNSSObservationTypeProxy OT_Satellites;

    /**
     * Dilution of precision
     */
    public final static GNSSObservationTypeProxy OT_DilutionOfPrecision;

    /**
     * Epoch
     */
    public final static GNSSObservationTypeProxy OT_Epoch;

    /**
     * Current GPS Time
     */
    public final static GNSSObservationTypeProxy OT_GPSTime;

    /**
     * Age of correction
     */
    public final static GNSSObservationTypeProxy OT_CorrectionAge;

    /**
     * RTK status
     */
    public final static GNSSObservationTypeProxy OT_RTKStatus;

    /**
     * The position reference system
     */
    public final static GNSSObservationTypeProxy OT_ReferenceSystem;

    /**
     * Extended Dilution of Precision values
     */
    public final static GNSSObservationTypeProxy OT_ExtendedDilutionOfPrecision;

    /**
     * GNSS tilt
     */
    public final static GNSSObservationTypeProxy OT_GNSSTilt;

    /**
     * Ground reference position
     */
    public final static GNSSObservationTypeProxy OT_GroundCoordinate;

    /**
     * Precision ground
     */
    public final static GNSSObservationTypeProxy OT_GroundPrecision;

    /**
     * Precision of the tilt
     */
    public final static GNSSObservationTypeProxy OT_TiltPrecision;

    /**
     * Disturbance of the magnetic field
     */
    public final static GNSSObservationTypeProxy OT_MagneticDisturbance;

    /**
     * Current velocity
     */
    public final static GNSSObservationTypeProxy OT_Velocity;

    /**
     * Variance/Covariance Matrix
     */
    public final static GNSSObservationTypeProxy OT_VCV;

    /**
     * Ratio value at the time of position initialization
     */
    public final static GNSSObservationTypeProxy OT_RatioAtInitialization;

    /**
     * Position sigma
     */
    public final static GNSSObservationTypeProxy OT_PositionSigma;

    /**
     * RTX position type
     */
    public final static GNSSObservationTypeProxy OT_RTXPositionType;

    /**
     * RTX velocity
     */
    public final static GNSSObservationTypeProxy OT_RTXVelocity;

    /**
     * Geoid undulation
     */
    public final static GNSSObservationTypeProxy OT_GeoidUndulation;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static GNSSObservationTypeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException(decodeString(0, '\uba35', 8).intern() + String.valueOf(GNSSObservationTypeProxy.class) + decodeString(8, '\u0000', 12).intern() + swigValue);
    }

    @SuppressWarnings("unused")
    private GNSSObservationTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    @SuppressWarnings("unused")
    private GNSSObservationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    @SuppressWarnings("unused")
    private GNSSObservationTypeProxy(String swigName, GNSSObservationTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    private static GNSSObservationTypeProxy[] swigValues;

    private static int swigNext;

    private final String swigName;

    private final int swigValue;

    private static long decodeKey;

    private static char[] decodeChars;

    static {
        initDecoder();
        OT_Coordinate = new GNSSObservationTypeProxy(decodeString(20, '\u0000', 13).intern());
        OT_SolutionType = new GNSSObservationTypeProxy(decodeString(33, '\u0000', 15).intern());
        OT_HDSolutionType = new GNSSObservationTypeProxy(decodeString(48, '\u0000', 17).intern());
        OT_RMS = new GNSSObservationTypeProxy(decodeString(65, '\u782d', 6).intern());
        OT_Precision = new GNSSObservationTypeProxy(decodeString(71, '\u60a0', 12).intern());
        OT_Satellites = new GNSSObservationTypeProxy(decodeString(83, '\uee2c', 13).intern());
        OT_DilutionOfPrecision = new GNSSObservationTypeProxy(decodeString(96, '\u0000', 22).intern());
        OT_Epoch = new GNSSObservationTypeProxy(decodeString(118, '\u0000', 8).intern());
        OT_GPSTime = new GNSSObservationTypeProxy(decodeString(126, '\u0000', 10).intern());
        OT_CorrectionAge = new GNSSObservationTypeProxy(decodeString(136, '\u0000', 16).intern());
        OT_RTKStatus = new GNSSObservationTypeProxy(decodeString(152, '\u7ca7', 12).intern());
        OT_ReferenceSystem = new GNSSObservationTypeProxy(decodeString(164, '\u0000', 18).intern());
        OT_ExtendedDilutionOfPrecision = new GNSSObservationTypeProxy(decodeString(182, '\u0000', 30).intern());
        OT_GNSSTilt = new GNSSObservationTypeProxy(decodeString(212, '\uf93b', 11).intern());
        OT_GroundCoordinate = new GNSSObservationTypeProxy(decodeString(223, '\u0000', 19).intern());
        OT_GroundPrecision = new GNSSObservationTypeProxy(decodeString(242, '\u730a', 18).intern());
        OT_TiltPrecision = new GNSSObservationTypeProxy(decodeString(260, '\u0000', 16).intern());
        OT_MagneticDisturbance = new GNSSObservationTypeProxy(decodeString(276, '\ucf96', 22).intern());
        OT_Velocity = new GNSSObservationTypeProxy(decodeString(298, '\u0000', 11).intern());
        OT_VCV = new GNSSObservationTypeProxy(decodeString(309, '\u0000', 6).intern());
        OT_RatioAtInitialization = new GNSSObservationTypeProxy(decodeString(315, '\u0000', 24).intern());
        OT_PositionSigma = new GNSSObservationTypeProxy(decodeString(339, '\u9ea3', 16).intern());
        OT_RTXPositionType = new GNSSObservationTypeProxy(decodeString(355, '\ub29e', 18).intern());
        OT_RTXVelocity = new GNSSObservationTypeProxy(decodeString(373, '\u0000', 14).intern());
        OT_GeoidUndulation = new GNSSObservationTypeProxy(decodeString(387, '\u032e', 18).intern());
        // Filled only after all constants exist
        swigValues = new GNSSObservationTypeProxy[]{OT_Coordinate, OT_SolutionType, OT_HDSolutionType, OT_RMS, OT_Precision, OT_Satellites, OT_DilutionOfPrecision, OT_Epoch, OT_GPSTime, OT_CorrectionAge, OT_RTKStatus, OT_ReferenceSystem, OT_ExtendedDilutionOfPrecision, OT_GNSSTilt, OT_GroundCoordinate, OT_GroundPrecision, OT_TiltPrecision, OT_MagneticDisturbance, OT_Velocity, OT_VCV, OT_RatioAtInitialization, OT_PositionSigma, OT_RTXPositionType, OT_RTXVelocity, OT_GeoidUndulation,};
        swigNext = 0;
    }

    private static String decodeString(int offset, char xorChar, int len) {
        char[] outs = new char[len];
        for (int i = 0; i < len; i++) {
            outs[i] = (char) (decodeChars[offset + i] ^ (i * decodeKey) ^ xorChar);
        }
        return new String(outs);
    }

    static void initDecoder() {
        decodeKey = 2563061637590381327L;
        decodeChars = new char[]{};
    }
}
