/*
 * Defines three flip-mode constants as a class-based enum, numbered 0, 1 and 2 in declaration
 * order. The static block sets the key first, because decode reads it to build each constant's
 * name. It then builds the constants and fills swigValues, the table that swigToEnum searches to
 * turn an integer back into its constant or reject it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.CharPermuter;

public final class FlipTypeProxy {
    private static long xorKey;
    private static int rotationA;
    private static int rotationB;
    public final static FlipTypeProxy FT_Horizontal;
    public final static FlipTypeProxy FT_Vertical;
    public final static FlipTypeProxy FT_HorizontalAndVertical;

    private final int swigValue;
    private final String swigName;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static FlipTypeProxy swigToEnum(int swigValue) {
        // Fast path: when values were assigned 0, 1, 2 in order, the value doubles as an array
        // index, so swigToEnum(2) returns FT_HorizontalAndVertical without scanning. The range
        // checks come first, so a negative or too-large value never indexes the array.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        // Fallback linear scan for tables whose values do not match their positions; an unmatched
        // value such as 5 falls through to the throw.
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        // The message is two decoded pieces around the class name, followed by the rejected value.
        throw new IllegalArgumentException(decode("").intern() + String.valueOf(FlipTypeProxy.class) + decode("").intern() + swigValue);
    }

    static void initKey() {
        xorKey = 3851119259570462348L;
    }

    static {
        initKey();
        rotationA = 0;
        rotationB = 1;
        FT_Horizontal = new FlipTypeProxy(decode("").intern());
        FT_Vertical = new FlipTypeProxy(decode("").intern());
        FT_HorizontalAndVertical = new FlipTypeProxy(decode("").intern());
        swigValues = new FlipTypeProxy[]{FT_Horizontal, FT_Vertical, FT_HorizontalAndVertical};
        // The three one-argument constructors drew 0, 1 and 2 from swigNext, starting at its
        // default of 0 and leaving it at 3; this resets it.
        swigNext = 0;
    }
    private FlipTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }
    /**
     * Sets swigNext one past the given value, so a constant built next with the one-argument
     * constructor continues the numbering.
     */
    private FlipTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }
    private FlipTypeProxy(String swigName, FlipTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (swigValue + 1);
    }
    // Decodes an obfuscated string constant; the first four chars of the permuted data are the key.
    private static String decode(String s) {
        // A null input passes through as a null array; any other string is copied into a new char
        // array.
        char[] xArr = (((s != null) ? 15 : 33) == 33) ? (char[]) (Object) s : s.toCharArray();
        char[] yArr = CharPermuter.permute(xorKey, xArr);
        {
            int i = 4;
            while (i < yArr.length) {
                rotationA = ((rotationB + 47) % 128);
                // Each char from position 4 on is XORed with one of the first four chars in
                // rotation and with (i - 4) times the key, cut to 16 bits by the char cast.
                // Position 4 uses yArr[0] and no key term; position 5 uses yArr[1] and the key
                // once.
                yArr[i] = ((char)(yArr[i] ^ yArr[i % 4] ^ (i - 4) * xorKey));
                ++i;
            }
        }
        // The four leading key chars are dropped, so the result is four chars shorter than the
        // permuted array.
        return new String(yArr, 4, yArr.length - 4);
    }
    private static FlipTypeProxy[] swigValues;
    private static int swigNext;
}
