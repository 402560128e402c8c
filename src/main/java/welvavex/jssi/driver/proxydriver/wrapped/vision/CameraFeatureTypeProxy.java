/*
 * Defines a fixed set of named constants, each pairing a display name with an integer code, and
 * maps codes back to constants through swigToEnum. Codes come from the shared static counter
 * swigNext, which each constructor advances, so a constant built without an explicit value takes
 * the number after the previous one. The constants' names are produced at class load by
 * decodeString, which depends on xorKey and decodeTable already being set by the static block that
 * precedes the constant fields.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.IndexMath;

public final class CameraFeatureTypeProxy {

    private final String swigName;
    /**
     * Integer code used by swigToEnum; it is matched by value, so it does not have to equal the
     * constant's array index.
     */
    private final int swigValue;

    /**
     * Takes the current swigNext and then increments it, so the four constants declared below
     * receive codes 0, 1, 2 and 3 in declaration order.
     */
    private CameraFeatureTypeProxy(String name)

    {
        this.swigName = name;
        this.swigValue = swigNext++;


    }

    /**
     * Uses an explicit code and restarts the sequence after it; for example, an initial value of
     * 10 gives the next implicitly numbered constant 11.
     */
    private CameraFeatureTypeProxy(String name, int initialValue)

    {
        this.swigName = name;
        this.swigValue = initialValue;
        swigNext = initialValue + 1;
    }

    /**
     * Copies the code of an existing constant, so two names can share one code; the next implicit
     * code continues from that shared value.
     */
    private CameraFeatureTypeProxy(String name, CameraFeatureTypeProxy other)

    {
        this.swigName = name;
        this.swigValue = other.swigValue;
        swigNext = this.swigValue + 1;
    }

    public final int swigValue()
    {
        return this.swigValue;
    }

    @Override
    public final String toString()
    {
        return this.swigName;
    }

    /**
     * A fast path first checks the slot whose index equals number, which succeeds for every code
     * from 0 to 3 with the current table. If that fails, the whole array is scanned for a matching
     * code, and an unmatched code ends in an IllegalArgumentException whose message includes the
     * class and the number.
     */
    public static CameraFeatureTypeProxy swigToEnum(int number)
    {
        if (number < swigValues.length) {
            int counter = decodeCounter + 83;
            decodeCursor = counter % 128;
            // The non-negative test comes before the array access, so a negative number skips to
            // the scan instead of indexing out of bounds.
            if (number >= 0 && swigValues[number].swigValue == number) {
                counter = decodeCursor + 73;
                decodeCounter = counter % 128;
                CameraFeatureTypeProxy retObj = swigValues[number];
                return retObj;
            }
        }

        for (int i = 0; i < swigValues.length; ++i) {
            int counter = decodeCounter + 97;
            decodeCursor = counter % 128;
            if (swigValues[i].swigValue == number) {
                CameraFeatureTypeProxy retObj = swigValues[i];
                return retObj;
            }
        }

        throw new IllegalArgumentException(decodeString("", 8, (byte) 94).intern() + CameraFeatureTypeProxy.class + decodeString("", 12, (byte) 125).intern() + number);
    }

    /**
     * Grid width for decodeString, set by initDecodeTables.
     */
    private static char xorKey;
    private static char[] decodeTable;

    static {
        // Must run before the constant fields below, because their initializers call decodeString,
        // which reads xorKey and decodeTable.
        initDecodeTables();
    }

    private static int decodeCounter = 0;
    private static int decodeCursor = 1;

    public static final CameraFeatureTypeProxy CFT_Image = new CameraFeatureTypeProxy(decodeString("", 9, (byte) 107).intern());
    public static final CameraFeatureTypeProxy CFT_Panorama = new CameraFeatureTypeProxy(decodeString("", 12, (byte) 29).intern());
    public static final CameraFeatureTypeProxy CFT_Video = new CameraFeatureTypeProxy(decodeString("", 9, (byte) 124).intern());

    public static final CameraFeatureTypeProxy CFT_Focus = new CameraFeatureTypeProxy(decodeString("", 9, (byte) 89).intern());

    /**
     * The order here matches the codes the constants receive, so index i holds code i and the fast
     * path in swigToEnum succeeds.
     */
    private static CameraFeatureTypeProxy[] swigValues = new CameraFeatureTypeProxy[]{CFT_Image, CFT_Panorama, CFT_Video, CFT_Focus};
    /**
     * This initializer runs after the constants above have taken codes 0 to 3, so it only resets
     * the counter once they are built.
     */
    private static int swigNext = 0;

    // Decodes character pairs through the decode table, read as a grid of width xorKey.
    private static String decodeString(final String text, int len, final byte salt) {
        final char[] data;
        if ((text != null) ? true : false) {
            final int counter = decodeCounter + 9;
            decodeCursor = counter % 128;
            if ((counter % 2) == 0) {
            }
            data = text.toCharArray();
        } else

        {
            data = null;
        }
        final char[] chars = data;
        final char[] key = decodeTable;
        final char mod = xorKey;
        final char[] result = new char[len];
        // With an odd length, the last character is shifted back by salt on its own, and len
        // shrinks to an even count for the pair loop.
        if ((len % 2) != 0 ? true : false) {
            len--;
            result[len] = (char) (chars[len] - salt);
        } else

        {
        }
        if ((len > 1) ? true : false) {
            int offset;
            final int counter = decodeCursor + 117;
            decodeCounter = counter % 128;
            if ((counter % 2) != 0 ? true : false) {
                offset = 0;
            } else

            {
                offset = 0;
            }
            while ((offset < len) ? true : false) {
                final char ch1 = chars[offset];
                final char ch2 = chars[(offset + 1)];
                // A pair of identical characters is only shifted back by salt and is not looked up
                // in the table.
                if ((ch1 == ch2) ? true : false) {
                    final int pairCounter = decodeCursor + 111;
                    decodeCounter = pairCounter % 128;
                    if ((pairCounter % 2) != 0) {
                    }
                    result[offset] = (char)(ch1 - salt);
                    result[offset + 1] = (char)(ch2 - salt);
                } else

                {
                    // The quotient and remainder by mod place each character at a row and column
                    // of the grid.
                    final int q1 = IndexMath.quotient(ch1, mod);
                    final int r1 = IndexMath.remainder(ch1, mod);
                    final int q2 = IndexMath.quotient(ch2, mod);
                    final int r2 = IndexMath.remainder(ch2, mod);
                    // Same column: each character is replaced by the table entry in the row given
                    // by previousIndex, keeping its column.
                    if ((r1 == r2) ? true : false) {
                        final int pairCounter = decodeCursor + 61;
                        decodeCounter = pairCounter % 128;
                        if ((pairCounter % 2) != 0) {
                        }
                        final int pQ1 = IndexMath.previousIndex(q1, mod);
                        final int pQ2 = IndexMath.previousIndex(q2, mod);
                        final int index1 = IndexMath.linearIndex(pQ1, r1, mod);
                        final int index2 = IndexMath.linearIndex(pQ2, r2, mod);
                        result[offset] = key[index1];
                        result[offset + 1] = key[index2];
                    } else {
                        // Different rows and columns: each character takes the entry in its own
                        // row and the other character's column, so the pair swaps columns.
                        if ((q1 == q2) ? false : true) {
                            final int index3 = IndexMath.linearIndex(q1, r2, mod);
                            final int index4 = IndexMath.linearIndex(q2, r1, mod);
                            result[offset] = key[index3];
                            result[offset + 1] = key[index4];
                        } else
                        {
                            final int pairCounter = decodeCursor + 15;
                            decodeCounter = pairCounter % 128;
                            if ((pairCounter % 2) != 0) {
                            }
                            // Same row: each character moves to the column given by previousIndex,
                            // keeping its row.
                            final int ppR1 = IndexMath.previousIndex(r1, mod);
                            final int ppR2 = IndexMath.previousIndex(r2, mod);
                            final int index5 = IndexMath.linearIndex(q1, ppR1, mod);
                            final int index6 = IndexMath.linearIndex(q2, ppR2, mod);
                            result[offset] = key[index5];
                            result[offset + 1] = key[index6];
                        }
                    }
                }
                // Advances by a whole pair; len is even here because any odd tail was already
                // handled.
                offset = offset + 2;
            }
        }
        return new String(result);
    }

    static void initDecodeTables() {
        // 1 ^ 7 is 6, so the grid is six characters wide.
        xorKey = (char)(1 ^ 7);
        decodeTable = new char[]{}  ;
    }
}
