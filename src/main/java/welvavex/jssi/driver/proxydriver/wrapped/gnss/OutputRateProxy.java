package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class OutputRateProxy {
    private static long xorKey;
    private static char[] encodedChars;

    private static int decodeState;
    private static int decodeCursor;
    public static final OutputRateProxy OutputRate_Off;

    public static final OutputRateProxy OutputRate_TwentyHz;
    public static final OutputRateProxy OutputRate_TenHz;
    public static final OutputRateProxy OutputRate_FiveHz;
    public static final OutputRateProxy OutputRate_TwoHz;
    public static final OutputRateProxy OutputRate_OneHz;
    public static final OutputRateProxy OutputRate_TwoSeconds;
    public static final OutputRateProxy OutputRate_FiveSeconds;
    public static final OutputRateProxy OutputRate_TenSeconds;
    public static final OutputRateProxy OutputRate_FifteenSeconds;
    public static final OutputRateProxy OutputRate_ThirtySeconds;
    public static final OutputRateProxy OutputRate_SixtySeconds;
    public static final OutputRateProxy OutputRate_FiveMinutes;
    public static final OutputRateProxy OutputRate_TenMinutes;
    private static OutputRateProxy[] swigValues;
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static OutputRateProxy swigToEnum(int value) {
        label75:
        switch (value < swigValues.length ? 0 : 1) {
            case 0:
                switch (value >= 0 ? 18 : 15) {
                    case 15:
                        break;
                    default: {
                        int counter = decodeState + 119;
                        decodeCursor = counter % 128;
                        switch (swigValues[value].swigValue == value ? 1 : 0) {
                            case 1: {
                                counter = decodeCursor + 73;
                                decodeState = counter % 128;
                                return swigValues[value];
                            }
                            default:
                                break label75;
                        }
                    }
                }
                break;
            default:
                break;
        }

        int index = 0;

        while (true) {
            switch (index < swigValues.length ? 0 : 1) {
                case 1:
                    throw new IllegalArgumentException(decodeString(0, '\0', 8).intern() + String.valueOf(OutputRateProxy.class)
                            + decodeString(8, '\0', 12).intern() + value);
                default: {
                    int counter = decodeCursor + 41;
                    decodeState = counter % 128;
                    switch (swigValues[index].swigValue == value ? 0 : 1) {
                        case 1:
                            ++index;
                            break;
                        default:
                            return swigValues[index];
                    }
                }
            }
        }
    }

    private OutputRateProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    private OutputRateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private OutputRateProxy(String swigName, OutputRateProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Decodes an obfuscated constant name from the shared character table.
    private static String decodeString(int offset, char mask, int length) {
        char[] result = new char[length];

        for(int i = 0; i < length; ++i) {
            result[i] = (char)((int)mask ^ (int)(encodedChars[offset + i] ^ (long)i * xorKey));
        }

        return new String(result);
    }

    static void initKeys() {
        xorKey = 8296993805242292126L;
        encodedChars = new char[]{};
    }

    static {
        initKeys();
        decodeState = 0;
        decodeCursor = 1;
        OutputRate_Off = new OutputRateProxy(decodeString(20, '\u0000', 14).intern());
        OutputRate_TwentyHz = new OutputRateProxy(decodeString(34, '\u0000', 19).intern());
        OutputRate_TenHz = new OutputRateProxy(decodeString(53, '\u91a6', 16).intern());
        OutputRate_FiveHz = new OutputRateProxy(decodeString(69, '\uce6f', 17).intern());
        OutputRate_TwoHz = new OutputRateProxy(decodeString(86, '\uf3c9', 16).intern());
        OutputRate_OneHz = new OutputRateProxy(decodeString(102, '\u0000', 16).intern());
        OutputRate_TwoSeconds = new OutputRateProxy(decodeString(118, '\u6bc5', 21).intern());
        OutputRate_FiveSeconds = new OutputRateProxy(decodeString(139, '\u5afb', 22).intern());
        OutputRate_TenSeconds = new OutputRateProxy(decodeString(161, '\ua591', 21).intern());
        OutputRate_FifteenSeconds = new OutputRateProxy(decodeString(182, '\u05c0', 25).intern());
        OutputRate_ThirtySeconds = new OutputRateProxy(decodeString(207, '\u9bac', 24).intern());
        OutputRate_SixtySeconds = new OutputRateProxy(decodeString(231, '\u0000', 23).intern());
        OutputRate_FiveMinutes = new OutputRateProxy(decodeString(254, '\u0000', 22).intern());
        OutputRate_TenMinutes = new OutputRateProxy(decodeString(276, '\u9bb9', 21).intern());
        swigValues = new OutputRateProxy[]{OutputRate_Off, OutputRate_TwentyHz, OutputRate_TenHz, OutputRate_FiveHz, OutputRate_TwoHz, OutputRate_OneHz, OutputRate_TwoSeconds, OutputRate_FiveSeconds, OutputRate_TenSeconds, OutputRate_FifteenSeconds, OutputRate_ThirtySeconds, OutputRate_SixtySeconds, OutputRate_FiveMinutes, OutputRate_TenMinutes};
        swigNext = 0;
    }
}
