/*
 * Defines three disconnect-mode constants as typesafe enum objects, each with a display name and
 * an integer code exchanged with native code. The static block runs initKeys before the constants
 * are built, because decodeString reads decodeTable and decodeSalt to produce each name. Codes
 * follow declaration order through swigNext, and swigToEnum maps a code back to its constant,
 * first by index and then by scanning.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.internal.IndexMath;

public final class DisconnectModeProxy {

    private static int guardIndex = 0;
    private static int guardState = 1;

    private static char[] decodeTable;
    private static char decodeSalt;

    /**
     * Sets the grid width and the table that decodeString reads; it must run before the constants
     * below are created.
     */
    static void initKeys() {
        decodeSalt = (char) 5;
        decodeTable = new char[]{};
    }

    static {
        initKeys();
    }

    /**
     * Codes follow declaration order: DM_KeepRunning gets 0, DM_Restart 1 and DM_ShutDown 2.
     */
    public static final DisconnectModeProxy DM_KeepRunning = new DisconnectModeProxy(decodeString("", 14, (byte) 31).intern());
    public static final DisconnectModeProxy DM_Restart = new DisconnectModeProxy(decodeString("", 10, (byte) 54).intern());
    public static final DisconnectModeProxy DM_ShutDown = new DisconnectModeProxy(decodeString("", 11, (byte) 42).intern());

    public final int swigValue() {
        return swigValue;
    }

    public final String toString() {
        return swigName;
    }

    /**
     * A code equal to its array position returns at once; for example, 1 gives DM_Restart. Any
     * other value is scanned for, and an unmatched one such as 3 throws IllegalArgumentException
     * with the class and the code.
     */
    public static DisconnectModeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length) {
            if (swigValue >= 0) {
                if (swigValues[swigValue].swigValue == swigValue) {
                    return swigValues[swigValue];
                }
            }
        }
        int i = 0;
        while (i < swigValues.length) {
            if (swigValues[i].swigValue == swigValue) {
                int guard = guardState + 67;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {}
                return swigValues[i];
            }
            i++;
        }
        throw new IllegalArgumentException(decodeString("", 8, (byte) 78).intern() + DisconnectModeProxy.class + decodeString("", 12, (byte) 97).intern() + swigValue);
    }

    /**
     * The array must list the constants in code order for the index lookup in swigToEnum.
     */
    private static DisconnectModeProxy[] swigValues = {DM_KeepRunning, DM_Restart, DM_ShutDown};
    /**
     * This initialiser runs after the constants, so they count from the default zero and the
     * counter is then reset.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    private DisconnectModeProxy(String swigEnumName) {
        this.swigName = swigEnumName;
        this.swigValue = swigNext++;
    }

    private DisconnectModeProxy(String swigEnumName, int swigEnumValue) {
        this.swigName = swigEnumName;
        this.swigValue = swigEnumValue;
        swigNext = swigEnumValue + 1;
    }

    private DisconnectModeProxy(String swigEnumName, DisconnectModeProxy swigEnum) {
        this.swigName = swigEnumName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes the string pairwise by substitution over the table, laid out as a grid of decodeSalt columns.
    private static String decodeString(String encoded, int length, byte seed) {
        char[] source = (encoded != null ? encoded.toCharArray() : null);
        char[] m = decodeTable;
        char salt = decodeSalt;
        char[] result = new char[length];
        // For an odd length, the last character is decoded alone by subtracting seed, and the loop
        // then handles pairs. With length 11, result[10] comes from source[10], and the loop
        // covers positions 0 to 9 in five pairs.
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - seed);
        }
        if (length > 1) {
            int i = 0;
            while (i < length) {
                int guard = guardIndex + 109;
                guardState = guard % 128;
                if (guard % 2 == 0) {}
                char first = source[i];
                char second = source[i + 1];
                // A repeated pair skips the grid, and both characters simply have seed subtracted.
                if (first != second) {
                    int row1 = IndexMath.row(first, salt);
                    int col1 = IndexMath.column(first, salt);
                    int row2 = IndexMath.row(second, salt);
                    int col2 = IndexMath.column(second, salt);
                    if (col1 != col2) {
                        // In the same row, each column is moved by IndexMath.shift and read from
                        // that row. In different rows and columns, the two characters swap
                        // columns, taking the other corners of their rectangle.
                        if (row1 == row2) {
                            int col1n = IndexMath.shift(col1, salt);
                            int col2n = IndexMath.shift(col2, salt);
                            result[i] = m[IndexMath.cellIndex(row1, col1n, salt)];
                            result[i + 1] = m[IndexMath.cellIndex(row2, col2n, salt)];
                        } else {
                            result[i] = m[IndexMath.cellIndex(row1, col2, salt)];
                            result[i + 1] = m[IndexMath.cellIndex(row2, col1, salt)];
                        }
                    } else {
                        int guard3 = guardState + 61;
                        guardIndex = guard3 % 128;
                        if (guard3 % 2 != 0) {}
                        // In the same column, each row is moved by IndexMath.shift while the
                        // column is kept.
                        int row1n = IndexMath.shift(row1, salt);
                        int row2n = IndexMath.shift(row2, salt);
                        result[i] = m[IndexMath.cellIndex(row1n, col1, salt)];
                        result[i + 1] = m[IndexMath.cellIndex(row2n, col2, salt)];
                    }
                } else {
                    int guard4 = guardState + 51;
                    guardIndex = guard4 % 128;
                    if (guard4 % 2 != 0) {}
                    result[i] = (char) (first - seed);
                    result[i + 1] = (char) (second - seed);
                }
                i = i + 2;
            }
        }
        return new String(result);
    }

}
