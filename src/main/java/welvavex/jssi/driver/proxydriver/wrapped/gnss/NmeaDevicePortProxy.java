/*
 * Defines a fixed set of six port constants, each pairing a name with an int code, acting as a
 * type-safe enum for codes exchanged with native code. The static initializer sets the keys first,
 * builds each constant's name through decodeString, and numbers the constants 0 to 5 in
 * declaration order through swigNext. It then stores them in swigValues, which swigToEnum uses to
 * map an int code back to its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.CharMixer;

public final class NmeaDevicePortProxy {
    /**
     * These three key fields are XORed into every character that decodeString produces, and
     * initKeys sets them.
     */
    private static char charKey;
    private static long longKey;
    private static int keyIndex;
    /**
     * stateCounter and lastState are only used in side arithmetic in swigToEnum and decodeString,
     * and no shown return value depends on them.
     */
    private static int stateCounter;
    private static int lastState;

    public static final NmeaDevicePortProxy Nmea_SerialOne;
    public static final NmeaDevicePortProxy Nmea_SerialTwo;
    public static final NmeaDevicePortProxy Nmea_BluetoothOne;
    public static final NmeaDevicePortProxy Nmea_BluetoothTwo;
    public static final NmeaDevicePortProxy Nmea_BluetoothThree;
    public static final NmeaDevicePortProxy Nmea_Controller;
    /**
     * Holds the constants in declaration order, so a constant whose code equals its index can be
     * found directly; it is filled last in the static initializer.
     */
    private static NmeaDevicePortProxy[] swigValues;
    /**
     * Next code handed out by the single-argument constructor; the other constructors move it to
     * one past the code they used.
     */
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

    /**
     * Returns the constant whose swigValue equals value, trying index value first and falling back
     * to a linear scan. Example: with codes 0 to 5, swigToEnum(3) hits swigValues[3] directly;
     * swigToEnum(-1) passes the length test but fails value >= 0, so it reaches the scan, matches
     * nothing and throws IllegalArgumentException.
     */
    public static NmeaDevicePortProxy swigToEnum(int value) {
        label75:
        switch (value < swigValues.length ? 1 : 0) {
            case 0:
                break;
            default: {
                int counter = stateCounter + 59;
                lastState = counter % 128;
                // Both parity branches make the same value >= 0 test, so the counter's parity
                // never changes which constant is returned.
                switch (counter % 2 == 0 ? 37 : 51) {
                    case 37:
                        switch (value >= 0 ? 0 : 1) {
                            case 0:
                                break;
                            default:
                                break label75;
                        }
                        break;
                    default:
                        switch (value >= 0 ? 0 : 19) {
                            case 19:
                                break label75;
                            default:
                                break;
                        }
                        break;
                }

                // The direct hit is accepted only when that constant's code equals its index,
                // which is what keeps explicitly numbered or aliased constants correct.
                switch (swigValues[value].swigValue == value ? 19 : 71) {
                    case 19: {
                        counter = stateCounter + 5;
                        lastState = counter % 128;
                        return swigValues[value];
                    }
                    default:
                        break;
                }
                break;
            }
        }

        // The scan returns the first constant with a matching code, so when two constants share a
        // code, the earlier one in swigValues wins.
        int index = 0;
        while (true) {
            switch (index < swigValues.length ? 37 : 85) {
                case 85:
                    throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern()
                            + String.valueOf(NmeaDevicePortProxy.class)
                            + decodeString(0, "", '\0', "", "").intern() + value);
                default:
                    switch (swigValues[index].swigValue == value ? 88 : 94) {
                        case 88:
                            return swigValues[index];
                        default:
                            ++index;
                    }
            }
        }
    }

    private NmeaDevicePortProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Uses an explicit code, and later single-argument constants continue numbering from swigValue
     * + 1.
     */
    private NmeaDevicePortProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's code, so both constants map to the same native value.
     */
    private NmeaDevicePortProxy(String swigName, NmeaDevicePortProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Decodes an obfuscated constant name from its data, key and seed characters.
    private static String decodeString(int shift, String data, char mask, String key, String seed) {
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] block = seedChars.clone();
        char[] state = keyChars.clone();
        // The mask changes the first seed character and the shift changes the third key character
        // before the loop, so each call starts from its own state.
        block[0] ^= mask;
        state[2] += (char) shift;
        int length = dataChars.length;
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            int counter = stateCounter + 17;
            lastState = counter % 128;
            // CharMixer.mixBlock updates the block from the key state and the position before each
            // character is produced.
            CharMixer.mixBlock(block, state, i);
            // The block slot rotates through four positions via (i + 3) % 4; the char cast keeps
            // only the low 16 bits of the combined XOR with longKey.
            result[i] = (char) (int) (dataChars[i] ^ block[(i + 3) % 4] ^ longKey ^ keyIndex ^ charKey);
        }

        return new String(result);
    }

    /**
     * This must run before any decodeString call because decodeString reads these fields; the
     * static initializer calls it first.
     */
    static void initKeys() {
        charKey = 0;
        keyIndex = 0;
        longKey = 3697889210576745414L;
    }

    static {
        initKeys();
        stateCounter = 0;
        lastState = 1;
        Nmea_SerialOne = new NmeaDevicePortProxy(decodeString(0, "", '\ud7ae', "", "").intern());
        Nmea_SerialTwo = new NmeaDevicePortProxy(decodeString(0, "", '\u98c3', "", "").intern());
        Nmea_BluetoothOne = new NmeaDevicePortProxy(decodeString(-477249263, "", '\u7122', "", "").intern());
        Nmea_BluetoothTwo = new NmeaDevicePortProxy(decodeString(186793516, "", '\u7396', "", "").intern());
        Nmea_BluetoothThree = new NmeaDevicePortProxy(decodeString(1867746682, "", '\u9778', "", "").intern());
        Nmea_Controller = new NmeaDevicePortProxy(decodeString(-1099293592, "", '\u7a79', "", "").intern());
        // The array order matches the code order 0 to 5, which lets swigToEnum take its
        // direct-index path.
        swigValues = new NmeaDevicePortProxy[]{Nmea_SerialOne, Nmea_SerialTwo, Nmea_BluetoothOne, Nmea_BluetoothTwo, Nmea_BluetoothThree, Nmea_Controller};
        // Reset to 0 after the six constants have taken codes 0 to 5.
        swigNext = 0;
    }
}
