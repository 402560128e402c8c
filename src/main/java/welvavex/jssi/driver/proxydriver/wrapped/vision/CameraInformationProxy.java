/*
 * Defines six named constants, each pairing a display name with an integer code, and maps codes
 * back to constants through swigToEnum. The shared static counter swigNext supplies each code;
 * each constructor advances it, so constants without an explicit value are numbered in declaration
 * order. Constant names come from decodeString at class load, which needs xorKey and decodeTable
 * set first by the static block ahead of the constant fields.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.IndexMath;

public final class CameraInformationProxy {

    private final String swigName;
    /**
     * Code matched by swigToEnum; it is compared by value, not assumed to equal the array index.
     */
    private final int swigValue;

    /**
     * Takes the current swigNext and increments it, so the six constants below get codes 0 through
     * 5 in declaration order.
     */
    private CameraInformationProxy(String name)

    {
        this.swigName = name;
        this.swigValue = swigNext++;


    }

    /**
     * Sets an explicit code and continues the sequence after it; an initial value of 7 makes the
     * next implicit code 8.
     */
    private CameraInformationProxy(String name, int initialValue)

    {
        this.swigName = name;
        this.swigValue = initialValue;
        swigNext = initialValue + 1;
    }

    /**
     * Reuses another constant's code as an alias; later implicit codes continue from that value.
     */
    private CameraInformationProxy(String name, CameraInformationProxy other)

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
     * Both bounds are checked before indexing, so for codes 0 to 5 the slot at that index is
     * returned directly. Any other number falls through to a full scan by code, and an unmatched
     * number raises IllegalArgumentException naming the class and the number.
     */
    public static CameraInformationProxy swigToEnum(int number)
    {
        if (number < swigValues.length && number >= 0) {
            final int counter = decodeCounter + 27;
            decodeCursor = counter % 128;
            if (swigValues[number].swigValue == number) {
                CameraInformationProxy retObj = swigValues[number];
                return retObj;
            }
        }

        for (int i = 0; i < swigValues.length; ++i) {
            if (swigValues[i].swigValue == number) {
                final int counter = decodeCursor + 65;
                decodeCounter = counter % 128;
                CameraInformationProxy retObj = swigValues[i];
                return retObj;
            }
        }

        throw new IllegalArgumentException(decodeString("", 8, (byte) 2).intern() + CameraInformationProxy.class + decodeString("", 12, (byte) 119).intern() + number);
    }

    private static char xorKey;
    private static char[] decodeTable;

    static {
        // Must precede the constant fields, whose initializers call decodeString and read xorKey
        // and decodeTable.
        initDecodeTables();
    }

    private static int decodeCursor = 0;
    private static int decodeCounter = 1;

    public static final CameraInformationProxy CI_Default = new CameraInformationProxy(decodeString("", 10, (byte) 13).intern());
    public static final CameraInformationProxy CI_Tele = new CameraInformationProxy(decodeString("", 7, (byte) 102).intern());
    public static final CameraInformationProxy CI_Measure = new CameraInformationProxy(decodeString("", 10, (byte) 44).intern());

    public static final CameraInformationProxy CI_Overview = new CameraInformationProxy(decodeString("", 11, (byte) 19).intern());
    public static final CameraInformationProxy CI_Panorama = new CameraInformationProxy(decodeString("", 11, (byte) 7).intern());

    public static final CameraInformationProxy CI_Plummet = new CameraInformationProxy(decodeString("", 10, (byte) 84).intern());

    /**
     * Array order equals code order, so index i holds code i and the direct lookup in swigToEnum
     * succeeds.
     */
    private static CameraInformationProxy[] swigValues = new CameraInformationProxy[]{CI_Default, CI_Tele, CI_Measure, CI_Overview, CI_Panorama, CI_Plummet};
    /**
     * Runs after the six constants have been built, so it only resets the counter to 0 after they
     * hold codes 0 to 5.
     */
    private static int swigNext = 0;

    // Decodes character pairs through the decode table, read as a grid of width xorKey.
    private static String decodeString(final String text, int len, final byte salt) {
        final char[] data;
        if ((text != null) ? true : false) {
            final int counter = decodeCounter + 9;
            decodeCursor = counter % 128;
            if ((counter % 2) != 0) {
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
        // An odd length shifts the final character back by salt on its own and leaves an even
        // count for pairing.
        if ((len % 2) != 0 ? true : false) {
            final int counter = decodeCursor + 83;
            decodeCounter = counter % 128;
            if ((counter % 2) != 0) {
                len--;
                result[len] = (char)(chars[len] - salt);
            } else

            {
                len--;
                result[len] = (char)(chars[len] - salt);
            }
        } else

        {
        }
        if ((len > 1) ? true : false) {
            int offset = 0;
            while ((offset < len) ? true : false) {
                final char ch1 = chars[offset];
                final char ch2 = chars[(offset + 1)];
                if ((ch1 == ch2) ? false : true) {
                    // The quotient and remainder by mod give each character's row and column in
                    // the grid.
                    final int q1 = IndexMath.quotient(ch1, mod);
                    final int r1 = IndexMath.remainder(ch1, mod);
                    final int q2 = IndexMath.quotient(ch2, mod);
                    final int r2 = IndexMath.remainder(ch2, mod);
                    // Same column: each character takes the entry from the row given by
                    // previousIndex, in its own column.
                    if ((r1 == r2) ? true : false) {
                        final int pairCounter = decodeCursor + 77;
                        decodeCounter = pairCounter % 128;
                        if ((pairCounter % 2) == 0) {
                        }
                        final int pQ1 = IndexMath.previousIndex(q1, mod);
                        final int pQ2 = IndexMath.previousIndex(q2, mod);
                        final int index1 = IndexMath.linearIndex(pQ1, r1, mod);
                        final int index2 = IndexMath.linearIndex(pQ2, r2, mod);
                        result[offset] = key[index1];
                        result[offset + 1] = key[index2];
                    } else {
                        // Different rows and columns: each character takes its own row and its
                        // partner's column, swapping the pair's columns.
                        if ((q1 == q2) ? false : true) {
                            final int index3 = IndexMath.linearIndex(q1, r2, mod);
                            final int index4 = IndexMath.linearIndex(q2, r1, mod);
                            result[offset] = key[index3];
                            result[offset + 1] = key[index4];
                        } else

                        {
                            final int pairCounter = decodeCounter + 63;
                            decodeCursor = pairCounter % 128;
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
                } else

                {
                    // Identical characters in a pair bypass the table and are only shifted back by
                    // salt.
                    result[offset] = (char)(ch1 - salt);
                    result[(offset + 1)] = (char)(ch2 - salt);
                }
                offset = offset + 2;
            }
        }
        return new String(result);
    }

    static void initDecodeTables() {
        // 2 ^ 7 is 5, so this grid is five characters wide.
        xorKey = (char)(2 ^ 7);
        decodeTable = new char[]{}  ;
    }
}
