/*
 * Defines two focus-state constants as a class-based enum: FS_Idle with value 0 and FS_Focusing
 * with value 1. The static block must set the key before decode builds the names. It then fills
 * swigValues, which swigToEnum uses to map an integer back to its constant or throw
 * IllegalArgumentException with the rejected value.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class FocusStateProxy {
    private static long xorKey;
    private static int rotationA;
    private static int rotationB;
    public final static FocusStateProxy FS_Idle;
    public final static FocusStateProxy FS_Focusing;

    private final int swigValue;
    private final String swigName;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static FocusStateProxy swigToEnum(int swigValue) {
        // Index shortcut, valid because the constants were numbered 0 and 1 in array order; other
        // values fall to the scan and then the throw.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException(decode("").intern() + String.valueOf(FocusStateProxy.class) + decode("").intern() + swigValue);
    }

    static void initKey() {
        xorKey = -9187215344959789352L;
    }

    static {
        initKey();
        rotationA = 0;
        rotationB = 1;
        FS_Idle = new FocusStateProxy(decode("").intern());
        FS_Focusing = new FocusStateProxy(decode("").intern());
        swigValues = new FocusStateProxy[]{FS_Idle, FS_Focusing};
        // Both constructors above took 0 and 1 from swigNext's default start, leaving it at 2;
        // this resets it.
        swigNext = 0;
    }
    private FocusStateProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }
    private FocusStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }
    private FocusStateProxy(String swigName, FocusStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (swigValue + 1);
    }
    // Decodes an obfuscated string constant; its first char is the per-string key.
    private static String decode(String s) {
        // A null input passes through as a null array; any other string is copied into a new char
        // array.
        char[] cA = (((s == null) ? 59 : 78) == 78) ? s.toCharArray() : (char[]) (Object) s;
        // Position 0 holds the per-string key and is not part of the output, so the result is one
        // char shorter than the input.
        char fC = cA[0];
        char[] lC = new char[cA.length - 1];
        int i = 1;
        while (i < cA.length) {
            // Position i is XORed with i times the key char and with the class key. The XOR widens
            // the int product to long, and the char cast keeps the low 16 bits, so for i = 1 the
            // output is cA[1] ^ fC ^ the low bits of xorKey.
            lC[i - 1] = ((char)(cA[i] ^ i * fC ^ xorKey));
            ++i;
        }
        return new String(lC);
    }
    private static FocusStateProxy[] swigValues;
    private static int swigNext;
}
