package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SurveyStateProxy {
    private static int stateIndex;
    private static int stateSeed;
    private final int swigValue;
    private final String swigName;
    private static SurveyStateProxy[] swigValues;
    public static final SurveyStateProxy SurveyState_NotRunning;
    public static final SurveyStateProxy SurveyState_Starting;
    public static final SurveyStateProxy SurveyState_Ending;
    public static final SurveyStateProxy SurveyState_Running;
    private static char[] charTable;
    private static int swigNext;
    public static final SurveyStateProxy SurveyState_LinkDown;

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    public static SurveyStateProxy swigToEnum(int value) {
        lookup: switch ((value < swigValues.length ? 44 : 45)) {
            case 44: {
                int step = stateSeed + 107;
                stateIndex = step % 128;
                if (step % 2 != 0) {
                }
                switch ((value >= 0 ? 0 : 1)) {
                    case 0: {
                        int checkStep = stateSeed + 37;
                        stateIndex = checkStep % 128;
                        switch ((checkStep % 2 != 0 ? 1 : 0)) {
                            case 0:
                                switch ((swigValues[value].swigValue == value ? 18 : 30)) {
                                    case 30:
                                        break lookup;
                                    default:
                                        return swigValues[value];
                                }
                            default:
                                switch ((swigValues[value].swigValue == value ? 50 : 29)) {
                                    case 29:
                                        break lookup;
                                    default:
                                        return swigValues[value];
                                }
                        }
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        int i = 0;
        while (true) {
            switch ((i < swigValues.length ? 1 : 0)) {
                case 0:
                    throw new IllegalArgumentException(decodeString(new int[] { }, true, "").intern() + SurveyStateProxy.class + decodeString(new int[] { }, true, "").intern() + value);
                default:
                    int step = stateSeed + 37;
                    stateIndex = step % 128;
                    switch ((step % 2 != 0 ? 0 : 1)) {
                        case 0:
                            switch ((swigValues[i].swigValue == value ? 0 : 1)) {
                                case 0:
                                    return swigValues[i];
                                default:
                                    break;
                            }
                            break;
                        default:
                            switch ((swigValues[i].swigValue == value ? 84 : 83)) {
                                case 84:
                                    return swigValues[i];
                                default:
                                    break;
                            }
                            break;
                    }
                    ++i;
            }
        }
    }

    private SurveyStateProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private SurveyStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private SurveyStateProxy(String swigName, SurveyStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string constant from the character table.
    private static String decodeString(int[] params, boolean reverse, String input) {
        try {
            Object flagsObject;
            switch ((input != null ? 16 : 70)) {
                case 16:
                    flagsObject = input.getBytes("");
                    break;
                default:
                    flagsObject = input;
            }
            byte[] flags = (byte[]) flagsObject;
            int start = params[0];
            int length = params[1];
            int offset = params[2];
            int rotation = params[3];
            char[] table = charTable;
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            char[] decoded;
            switch ((flags != null ? 1 : 0)) {
                case 1:
                    decoded = new char[length];
                    char previous = '\u0000';
                    int index = 0;
                    while (true) {
                        switch ((index < length ? 1 : 0)) {
                            case 1:
                                int step = stateSeed + 75;
                                stateIndex = step % 128;
                                if (step % 2 != 0) {
                                }
                                switch ((flags[index] == 1 ? 92 : 5)) {
                                    case 5:
                                        decoded[index] = (char)((chars[index] << 1) - previous);
                                        break;
                                    default:
                                        int parityStep = stateIndex + 11;
                                        stateSeed = parityStep % 128;
                                        switch ((parityStep % 2 == 0 ? 42 : 65)) {
                                            case 42:
                                                decoded[index] = (char)((chars[index] << 1) + 1 - previous);
                                                break;
                                            default:
                                                decoded[index] = (char)((chars[index] << 1) + 1 - previous);
                                                break;
                                        }
                                }
                                previous = decoded[index];
                                ++index;
                                continue;
                            default:
                                break;
                        }
                        break;
                    }
                    break;
                default:
                    decoded = chars;
            }
            switch ((rotation > 0 ? 84 : 83)) {
                case 84:
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - rotation, rotation);
                    System.arraycopy(copy, rotation, decoded, 0, length - rotation);
                    break;
                default:
                    break;
            }
            char[] result;
            switch ((reverse ? 1 : 0)) {
                case 1:
                    int reverseStep = stateIndex + 67;
                    stateSeed = reverseStep % 128;
                    if (reverseStep % 2 == 0) {
                    }
                    result = new char[length];
                    int reverseIndex = 0;
                    while (true) {
                        switch ((reverseIndex < length ? 5 : 29)) {
                            case 5:
                                result[reverseIndex] = decoded[length - reverseIndex - 1];
                                ++reverseIndex;
                                continue;
                            default:
                                break;
                        }
                        break;
                    }
                    break;
                default:
                    result = decoded;
            }
            switch ((offset > 0 ? 0 : 1)) {
                case 1:
                    break;
                default:
                    int offsetStep = stateIndex + 95;
                    stateSeed = offsetStep % 128;
                    int offsetIndex;
                    switch ((offsetStep % 2 == 0 ? 78 : 49)) {
                        case 78:
                            offsetIndex = 0;
                            break;
                        default:
                            offsetIndex = 0;
                            break;
                    }
                    while (true) {
                        switch ((offsetIndex < length ? 0 : 1)) {
                            case 0:
                                result[offsetIndex] = (char)(result[offsetIndex] - params[2]);
                                ++offsetIndex;
                                continue;
                            default:
                                break;
                        }
                        break;
                    }
            }
            return new String(result);
        }
        catch (Throwable throwable) {
            throw SurveyStateProxy.error(throwable);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    private static <T extends Throwable> RuntimeException error(Throwable throwable) throws T {
        throw (T)throwable;
    }

    static {
        SurveyStateProxy.initCharTable();
        stateIndex = 0;
        stateSeed = 1;
        SurveyState_NotRunning = new SurveyStateProxy(decodeString(new int[] { }, false, "").intern());
        SurveyState_Starting = new SurveyStateProxy(decodeString(new int[] { }, true, "").intern());
        SurveyState_Running = new SurveyStateProxy(decodeString(new int[] { }, false, "").intern());
        SurveyState_Ending = new SurveyStateProxy(decodeString(new int[] { }, false, "").intern());
        SurveyState_LinkDown = new SurveyStateProxy(decodeString(new int[] { }, true, "").intern());
        swigValues = new SurveyStateProxy[]{SurveyState_NotRunning, SurveyState_Starting, SurveyState_Running, SurveyState_Ending, SurveyState_LinkDown};
        swigNext = 0;
    }
}
