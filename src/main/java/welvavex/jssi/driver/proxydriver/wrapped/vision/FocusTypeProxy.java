/*
 * Defines two focus-type constants as a class-based enum, FT_Automatic = 0 and FT_Distance = 1.
 * Their names and error text are cut from one shared char table, so initKey must fill the key and
 * table before the static block builds the constants. swigToEnum maps an integer back through
 * swigValues.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class FocusTypeProxy {
    private static long xorKey;
    private static char[] encodedChars;
    private static int rotationB;
    private static int rotationA;
    public final static FocusTypeProxy FT_Automatic;
    public final static FocusTypeProxy FT_Distance;

    private final int swigValue;
    private final String swigName;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static FocusTypeProxy swigToEnum(int swigValue) {
        // The index shortcut works because the values 0 and 1 match the array positions; anything
        // else is scanned and then rejected.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        int i = 0;
        while (i < swigValues.length) {
            rotationB = ((rotationA + 43) % 128);
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
            ++i;
        }
        // The message is built from two table slices, entries 0 to 7 and 8 to 19, around the class
        // name and the rejected value.
        throw new IllegalArgumentException(decode(0, '\u57d4', 8).intern() + String.valueOf(FocusTypeProxy.class) + decode(8, '\u0c28', 12).intern() + swigValue);
    }

    static void initKey() {
        xorKey = -8562355469760197226L;
        encodedChars = new char[]{};
    }

    static {
        initKey();
        rotationB = 0;
        rotationA = 1;
        // The names come from entries 20 to 31 and 32 to 42 of the table, and each call has its
        // own mask.
        FT_Automatic = new FocusTypeProxy(decode(20, '\u549f', 12).intern());
        FT_Distance = new FocusTypeProxy(decode(32, '\uc80f', 11).intern());
        swigValues = new FocusTypeProxy[]{FT_Automatic, FT_Distance};
        // Resets the counter after the two constants took 0 and 1.
        swigNext = 0;
    }
    private FocusTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }
    private FocusTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }
    private FocusTypeProxy(String swigName, FocusTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (swigValue + 1);
    }
    // Decodes a slice of the shared encoded char table into a string.
    private static String decode(int start, char mask, int length) {
        char[] targetChars = new char[length];
        int i = 0;
        while (i < length) {
            rotationA = ((rotationB + 39) % 128);
            // Entry start + i is XORed with i times the key, keeping the low 16 bits, and with the
            // call's mask, so each slice's first char is just its entry XOR mask. start + length
            // must stay within encodedChars, or the read throws ArrayIndexOutOfBoundsException.
            targetChars[i] = ((char)(encodedChars[start + i] ^ i * xorKey ^ mask));
            ++i;
        }
        return new String(targetChars);
    }
    private static FocusTypeProxy[] swigValues;
    private static int swigNext;
}
