/*
 * Holds the two RTK feature-type constants as a class-based enum. Both use the counting
 * constructor, so their codes equal their array positions, 0 and 1. That lets swigToEnum's indexed
 * lookup hit directly. Names come from decodeString, which reads a length-prefixed run from the
 * byte table.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class RTKFeatureTypeProxy {

    private static int xorKey = 71;
    private static int xorOffset = 2087735066;
    private static int xorBase = 869150622;
    private static short[] shortChars;
    private static byte[] byteChars = {};
    // Rolling counters; they only feed each other and never change a result.
    private static int primaryState = 0;

    private static int secondaryState = 1;

    /**
     * Gets code 0 and, by creation order, the next constant gets 1.
     */
    public static final RTKFeatureTypeProxy RTKFeatureType_XFill =
        new RTKFeatureTypeProxy(
            decodeString((byte) 111, -869150602, (short) 113, -2087734984, -72).intern());

    public static final RTKFeatureTypeProxy RTKFeatureType_SBAS =
        new RTKFeatureTypeProxy(
            decodeString((byte) 57, -869150582, (short) 86, -2087734984, -72).intern());

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    /**
     * In-range codes return by index, and anything else falls to a linear search and then an
     * exception.
     */
    public static RTKFeatureTypeProxy swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0) {
            if (swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
        }
        for (int i = 0; i < swigValues.length; i++) {
            int state = secondaryState + 97;
            primaryState = state % 128;
            if (swigValues[i].swigValue == swigValue) {
                int next = secondaryState + 15;
                primaryState = next % 128;
                return swigValues[i];
            }
        }
        // The two message fragments are decoded from the table, and the class and the code are
        // appended.
        throw new IllegalArgumentException(
            decodeString((byte) -8, -869150622, (short) 56, -2087734988, -72).intern() + RTKFeatureTypeProxy.class +
            decodeString((byte) 20, -869150614, (short) -29, -2087735034, -72).intern() + swigValue);
    }

    private RTKFeatureTypeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    private RTKFeatureTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private RTKFeatureTypeProxy(String swigName, RTKFeatureTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private final int swigValue;
    private final String swigName;
    private static RTKFeatureTypeProxy[] swigValues = {
      RTKFeatureType_XFill, RTKFeatureType_SBAS
    };
    private static int swigNext = 0;

    // Each character is built from the previous one plus the next table entry.
    private static String decodeString(byte source, int offset, short length, int index, int mode) {
        // Stays empty when the computed length is zero or negative.
        StringBuilder result = new StringBuilder();
        // With mode -72 and xorKey 71 this is -1, the flag that the length is stored in the table.
        int size = mode + xorKey;
        boolean fromTable = size == -1;
        if (fromTable) {
            int state = secondaryState + 103;
            primaryState = state % 128;
            if (byteChars != null) {
                // The length byte sits at xorBase + offset: for example, -869150602 + 869150622
                // gives index 20.
                size = (byte) (byteChars[xorBase + offset] + xorKey);
            } else {
                size = (short) (shortChars[xorBase + offset] + xorKey);
            }
        }
        if (size > 0) {
            // When the length came from the table, reading starts at the last entry of the run and
            // moves back to the entry just after the length byte, taking size - 1 entries.
            int start = xorBase + (offset + size - 2) + (fromTable ? 1 : 0);
            char c = (char) (xorOffset + index);
            result.append(c);
            // The first character is fixed from xorOffset + index, and each later one is a delta
            // added to the character before it.
            for (int i = 1; i < size; i++) {
                if (byteChars != null) {
                    // The entry plus length is truncated to a byte before the XOR with source.
                    c = (char) (((byte) (byteChars[start--] + length) ^ source) + c);
                } else {
                    c = (char) (((short) (shortChars[start--] + length) ^ source) + c);
                }
                result.append(c);
            }
        }
        return result.toString();
    }
}
