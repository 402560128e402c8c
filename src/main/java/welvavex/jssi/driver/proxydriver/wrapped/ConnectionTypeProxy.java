/*
 * Defines fourteen connection-type constants as typesafe enum objects, each pairing a display name
 * with an integer code that travels to and from native code. Names are built during class
 * initialisation by decodeString, which reads decodeTable and decodeKey, so initKeys must run
 * first. Codes follow declaration order through the shared counter swigNext. swigToEnum turns a
 * code back into its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class ConnectionTypeProxy {

    private static int guardIndex = 0;
    private static int guardState = 1;

    private static char[] decodeTable;
    private static long decodeKey;

    /**
     * Fills the key and table that decodeString reads. The static block calls it before any
     * constant below is built, because static initialisers run in textual order.
     */
    static void initKeys() {
        decodeKey = 6494368469761931785L;
        decodeTable = new char[]{};
    }

    static {
        initKeys();
    }

    /**
     * Each name comes from its own table slice, and the slices sit back to back: each start is the
     * previous start plus its length, so 20 plus 12 gives 32 for CT_WIFI. Codes follow declaration
     * order, from 0 for CT_BLUETOOTH to 13 for CT_INTERNAL_RADIOBASE.
     */
    public static final ConnectionTypeProxy CT_BLUETOOTH = new ConnectionTypeProxy(decodeString(20, (char) 0, 12).intern());
    public static final ConnectionTypeProxy CT_WIFI = new ConnectionTypeProxy(decodeString(32, (char) 0, 7).intern());
    public static final ConnectionTypeProxy CT_TCPIP = new ConnectionTypeProxy(decodeString(39, (char) 63185, 8).intern());
    public static final ConnectionTypeProxy CT_BLUETOOTHRADIO = new ConnectionTypeProxy(decodeString(47, (char) 7874, 17).intern());
    public static final ConnectionTypeProxy CT_USB = new ConnectionTypeProxy(decodeString(64, (char) 0, 6).intern());
    public static final ConnectionTypeProxy CT_INTERNAL = new ConnectionTypeProxy(decodeString(70, (char) 192, 11).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_USB = new ConnectionTypeProxy(decodeString(81, (char) 31092, 15).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_SERIAL = new ConnectionTypeProxy(decodeString(96, (char) 61401, 18).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_BLUETOOTHSOCKET = new ConnectionTypeProxy(decodeString(114, (char) 0, 27).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_TCPIP = new ConnectionTypeProxy(decodeString(141, (char) 0, 17).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_BLUETOOTHRADIO = new ConnectionTypeProxy(decodeString(158, (char) 10792, 26).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_RADIO = new ConnectionTypeProxy(decodeString(184, (char) 0, 17).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_BLUETOOTHRADIOBASE = new ConnectionTypeProxy(decodeString(201, (char) 0, 30).intern());
    public static final ConnectionTypeProxy CT_INTERNAL_RADIOBASE = new ConnectionTypeProxy(decodeString(231, (char) 0, 21).intern());

    public final int swigValue() {
        return swigValue;
    }

    public final String toString() {
        return swigName;
    }

    /**
     * When a code matches its array position, the index lookup answers at once; for example, 4
     * gives CT_USB. Otherwise every entry is scanned. A code with no match, such as -1 or 14, ends
     * in an IllegalArgumentException that names the class and the code.
     */
    public static ConnectionTypeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            int guard = guardIndex + 125;
            guardState = guard % 128;
            if (guard % 2 == 0) {
            }
            if (swigValue >= 0) {
                int guard2 = guardState + 11;
                guardIndex = guard2 % 128;
                if (guard2 % 2 != 0) {}
                if (swigValues[swigValue].swigValue == swigValue) {
                    return swigValues[swigValue];
                }
            }
        }
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                int guard = guardState + 19;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {}
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(decodeString(0, (char) 13448, 8).intern() + ConnectionTypeProxy.class + decodeString(8, (char) 29008, 12).intern() + swigValue);
    }

    /**
     * The constants must be listed in code order for swigToEnum's index lookup to hit. The array
     * is built after all of them, since it follows them in the source.
     */
    private static ConnectionTypeProxy[] swigValues = {CT_BLUETOOTH, CT_WIFI, CT_TCPIP, CT_BLUETOOTHRADIO, CT_USB, CT_INTERNAL, CT_INTERNAL_USB, CT_INTERNAL_SERIAL, CT_INTERNAL_BLUETOOTHSOCKET, CT_INTERNAL_TCPIP, CT_INTERNAL_BLUETOOTHRADIO, CT_INTERNAL_RADIO, CT_INTERNAL_BLUETOOTHRADIOBASE, CT_INTERNAL_RADIOBASE};
    /**
     * This initialiser runs only after the constants above, so they count up from the default
     * zero, and the counter is then set back to zero.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    private ConnectionTypeProxy(String swigEnumName) {
        this.swigName = swigEnumName;
        this.swigValue = swigNext++;
    }

    private ConnectionTypeProxy(String swigEnumName, int swigEnumValue) {
        this.swigName = swigEnumName;
        this.swigValue = swigEnumValue;
        swigNext = swigEnumValue + 1;
    }

    private ConnectionTypeProxy(String swigEnumName, ConnectionTypeProxy swigEnum) {
        this.swigName = swigEnumName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes a slice of the table by XOR with a position-dependent key and the mask.
    private static String decodeString(int start, char mask, int length) {
        // Character i is the table entry XORed with the low 16 bits of (decodeKey times i) XOR
        // mask. At i zero the product is zero, so only mask applies.
        char[] result = new char[length];
        int i = 0;
        while (i < length) {
            result[i] = (char) (((int) decodeTable[start + i]) ^ (int) ((decodeKey * (long) i) ^ (long) mask));
            i++;
        }
        return new String(result);
    }

}
