package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.CharMixer;

public final class StatusLightTypeProxy {
    private static long xorKeyLong;
    private static char xorKeyChar;
    private static int xorKeyInt;
    private static int stateIndex;
    private static int stateSeed;
    public static final StatusLightTypeProxy RedLED;
    public static final StatusLightTypeProxy GreenLED;
    public static final StatusLightTypeProxy All;
    private static StatusLightTypeProxy[] swigValues;
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    public final int swigValue() {
        return this.swigValue;
    }

    public final String toString() {
        return this.swigName;
    }

    public static StatusLightTypeProxy swigToEnum(int swigValue) {
        // Fast path: the value usually equals its index
        if (swigValue < swigValues.length) {
            stateIndex = (stateSeed + 83) % 128;
            if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                stateIndex = (stateSeed + 55) % 128;
                return swigValues[swigValue];
            }
        }

        for (int i = 0; i < swigValues.length; i++) {
            stateSeed = (stateIndex + 1) % 128;
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }

        throw new IllegalArgumentException(decodeString(0, "", '\u0000', "", "").intern() + StatusLightTypeProxy.class + decodeString(0, "", '\u0000', "", "").intern() + swigValue);
    }

    private StatusLightTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private StatusLightTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private StatusLightTypeProxy(String swigName, StatusLightTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string constant
    private static String decodeString(int keyShift, String data, char keyMask, String counterSeed, String keySeed) {
        char[] keySeedChars = null;
        if (keySeed != null) {
            stateSeed = (stateIndex + 99) % 128;
            keySeedChars = keySeed.toCharArray();
        }
        char[] counterSeedChars = null;
        if (counterSeed != null) {
            stateSeed = (stateIndex + 13) % 128;
            counterSeedChars = counterSeed.toCharArray();
        }
        char[] dataChars = null;
        if (data != null) {
            stateIndex = (stateSeed + 19) % 128;
            dataChars = data.toCharArray();
        }
        char[] key = keySeedChars.clone();
        char[] counter = counterSeedChars.clone();
        key[0] ^= keyMask;
        counter[2] += (char) keyShift;
        int length = dataChars.length;
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            CharMixer.mixBlock(key, counter, i);
            result[i] = (char) (dataChars[i] ^ key[(i + 3) % 4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
        }

        return new String(result);
    }

    static {
        initStatics();
        stateIndex = 0;
        stateSeed = 1;
        RedLED = new StatusLightTypeProxy(decodeString(0, "", '\u4f36', "", "").intern());
        GreenLED = new StatusLightTypeProxy(decodeString(0, "", '\u0000', "", "").intern());
        All = new StatusLightTypeProxy(decodeString(668917164, "", '\u0f75', "", "").intern());
        swigValues = new StatusLightTypeProxy[]{RedLED, GreenLED, All};
        swigNext = 0;
    }

    static void initStatics() {
        xorKeyChar = 0;
        xorKeyInt = 1808929094;
        xorKeyLong = 0L;
    }

}
