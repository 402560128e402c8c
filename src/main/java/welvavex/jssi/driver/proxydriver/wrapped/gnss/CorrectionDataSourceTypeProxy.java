package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class CorrectionDataSourceTypeProxy {
    private static long decodeKey;
    private static char[] encodedChars;
    private static int scratchIndex;
    private static int scratchOffset;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_NTRIP;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_GSMInternal;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_GSM;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_RadioRover;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_RadioBase;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_BluetoothRover;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_BluetoothBase;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_RTXViaSatellite;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_NTRIPWithVRSPosition;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_SBAS;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_DirectIP;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_DirectIPBase;
    public static final CorrectionDataSourceTypeProxy CorrectionDataSourceType_RTXViaIP;
    private final String swigName;
    private final int swigValue;
    private static CorrectionDataSourceTypeProxy[] swigValues;
    private static int swigNext;

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    public static CorrectionDataSourceTypeProxy swigToEnum(int value) {
        if (value < swigValues.length) {
            int next = scratchOffset + 27;
            scratchIndex = next % 128;
            if (next % 2 != 0) {
            }

            if (value >= 0 && swigValues[value].swigValue == value) {
                next = scratchOffset + 51;
                scratchIndex = next % 128;
                return swigValues[value];
            }
        }

        for (int i = 0; i < swigValues.length; ++i) {
            if (swigValues[i].swigValue == value) {
                int next = scratchOffset + 81;
                scratchIndex = next % 128;
                if (next % 2 != 0) {
                }

                return swigValues[i];
            }
        }

        throw new IllegalArgumentException(decode(0, '\u2db7', 8).intern() + CorrectionDataSourceTypeProxy.class + decode(8, '\u0000', 12).intern() + value);
    }

    private CorrectionDataSourceTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private CorrectionDataSourceTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private CorrectionDataSourceTypeProxy(String swigName, CorrectionDataSourceTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes a string from the encoded character table using the given offset, key and length.
    private static String decode(int offset, char key, int length) {
        char[] chars = new char[length];

        for (int index = 0; index < length; ++index) {
            int next = scratchIndex + 117;
            scratchOffset = next % 128;
            if (next % 2 == 0) {
            }

            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
        }

        return new String(chars);
    }

    static void initDecodeTables() {
        decodeKey = 2532399028881371012L;
        encodedChars = new char[]{};
    }

    static {
        initDecodeTables();
        scratchIndex = 0;
        scratchOffset = 1;

        CorrectionDataSourceType_NTRIP = new CorrectionDataSourceTypeProxy(decode(20, '\u0000', 30).intern());
        CorrectionDataSourceType_GSMInternal = new CorrectionDataSourceTypeProxy(decode(50, '\u0000', 36).intern());
        CorrectionDataSourceType_GSM = new CorrectionDataSourceTypeProxy(decode(86, '\u0000', 28).intern());
        CorrectionDataSourceType_RadioRover = new CorrectionDataSourceTypeProxy(decode(114, '\u0000', 35).intern());
        CorrectionDataSourceType_RadioBase = new CorrectionDataSourceTypeProxy(decode(149, '\u0000', 34).intern());
        CorrectionDataSourceType_BluetoothRover = new CorrectionDataSourceTypeProxy(decode(183, '\u0000', 39).intern());
        CorrectionDataSourceType_BluetoothBase = new CorrectionDataSourceTypeProxy(decode(222, '\ud5b5', 38).intern());
        CorrectionDataSourceType_RTXViaSatellite = new CorrectionDataSourceTypeProxy(decode(260, '\ua698', 40).intern());
        CorrectionDataSourceType_NTRIPWithVRSPosition = new CorrectionDataSourceTypeProxy(decode(300, '\u1008', 45).intern());
        CorrectionDataSourceType_SBAS = new CorrectionDataSourceTypeProxy(decode(345, '\u556c', 29).intern());
        CorrectionDataSourceType_DirectIP = new CorrectionDataSourceTypeProxy(decode(374, '\u0000', 33).intern());
        CorrectionDataSourceType_DirectIPBase = new CorrectionDataSourceTypeProxy(decode(407, '\u0000', 37).intern());
        CorrectionDataSourceType_RTXViaIP = new CorrectionDataSourceTypeProxy(decode(444, '\u7bf5', 33).intern());
        swigValues = new CorrectionDataSourceTypeProxy[]{CorrectionDataSourceType_NTRIP, CorrectionDataSourceType_GSMInternal, CorrectionDataSourceType_GSM, CorrectionDataSourceType_RadioRover, CorrectionDataSourceType_RadioBase, CorrectionDataSourceType_BluetoothRover, CorrectionDataSourceType_BluetoothBase, CorrectionDataSourceType_RTXViaSatellite, CorrectionDataSourceType_NTRIPWithVRSPosition, CorrectionDataSourceType_SBAS, CorrectionDataSourceType_DirectIP, CorrectionDataSourceType_DirectIPBase, CorrectionDataSourceType_RTXViaIP};
        swigNext = 0;
    }
}
