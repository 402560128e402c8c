/*
 * Defines two motion-state constants, each pairing a name produced by decodeString with a code
 * from the swigNext counter, so MS_Roving gets 0 and MS_Static gets 1. The static block calls
 * initKeys before the constants are built, because decodeString reads those key values. swigToEnum
 * maps a code back to its constant by index, then by scan, and otherwise throws
 * IllegalArgumentException.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.CharMixer;

public final class MotionStateProxy {




    // Key material for decoding the obfuscated string constants
    private static char keyChar;
    private static int keyOffset;
    private static long keyMask;

    static {
        initKeys();
    }

    // Counters updated on each pass; they take no part in any result
    private static int cursor = 0;
    private static int cursorNext = 1;


    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    public static MotionStateProxy swigToEnum(int swigValue) {
        // The index path needs all three checks in one condition; for example 1 returns MS_Static
        // directly, while 2 fails the bound and falls through to the scan.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
            int step = cursorNext + 27;
            cursor = step % 128;
            return swigValues[swigValue];
        }
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];

        throw new IllegalArgumentException(decodeString(0, "", (char)'\000', "", "").intern()
                + String.valueOf(MotionStateProxy.class)
                + decodeString(0, "", (char)'\000', "", "").intern() + swigValue);
    }

    // Decodes an obfuscated string constant using two mixing states
    private static String decodeString(int increment, String text, char flip, String stateB, String stateA)
    {
        char[] stateAChars = stateA != null ? stateA.toCharArray() : null;
        char[] stateBChars = stateB != null ? stateB.toCharArray() : null;
        char[] textChars = text != null ? text.toCharArray() : null;
        // Works on clones so the callers' arrays are untouched; flip changes char 0 of the first
        // state, and the low 16 bits of increment are added to char 2 of the second.
        char[] first = (char[])stateAChars.clone();
        char[] second = (char[])stateBChars.clone();
        first[0] ^= flip;
        second[2] += (char)increment;
        int length = textChars.length;
        char[] decoded = new char[length];
        for (int i = 0; ; i++)
        {
            if (i >= length)
                return new String(decoded);
            // CharMixer.mixBlock updates both states before each char, and the char is XORed with
            // first[(i + 3) % 4], so char 0 uses slot 3 and char 1 uses slot 0, cycling through
            // four slots; the output has one char per input char.
            CharMixer.mixBlock(first, second, i);
            decoded[i] = ((char)(textChars[i] ^ first[((i + 3) % 4)] ^ keyMask ^ keyOffset ^ keyChar));
        }
    }



    public static final MotionStateProxy MS_Roving = new MotionStateProxy(decodeString(-1765053293, "", (char)'\000', "", "").intern());
    public static final MotionStateProxy MS_Static = new MotionStateProxy(decodeString(-1553762300, "", (char)'\000', "", "").intern());
    private static MotionStateProxy[] swigValues = {MS_Roving, MS_Static};
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    private MotionStateProxy(String swigName)
    {
        this.swigName = swigName;
        this.swigValue = (swigNext++);
    }

    private MotionStateProxy(String swigName, int swigValue)
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }

    static void initKeys() {
        keyChar = '\u0699';
        keyOffset = 0;
        keyMask = 0L;
    }
    private MotionStateProxy(String swigName, MotionStateProxy proxy)
    {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = (this.swigValue + 1);
    }
}
