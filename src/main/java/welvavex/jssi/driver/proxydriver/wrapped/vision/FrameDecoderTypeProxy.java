/*
 * Defines three frame-decoder constants as a class-based enum whose first value comes from native
 * code. FDT_UNKNOWN takes its value from WelvavexSsiVisionJNI.FDT_UNKNOWN_get and sets swigNext
 * one past it, so FDT_H264 and FDT_JPEG take the next two values. swigToEnum maps an integer back
 * through swigValues. decode rebuilds the names from a shared data table using bases set in
 * initKey, which therefore runs first in the static block.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class FrameDecoderTypeProxy {
    private static int charBase;
    private static int indexBase;
    private static int lengthOffset;
    private static byte[] byteData;
    private static short[] shortData;
    private static int rotationA;
    private static int rotationB;
    public final static FrameDecoderTypeProxy FDT_UNKNOWN;
    public final static FrameDecoderTypeProxy FDT_H264;
    public final static FrameDecoderTypeProxy FDT_JPEG;

    private final int swigValue;
    private final String swigName;

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    public static FrameDecoderTypeProxy swigToEnum(int swigValue) {
        // The index shortcut holds only if the native value for FDT_UNKNOWN is 0. If it were 5,
        // the constants would be 5, 6 and 7, and every lookup would go through the scan below.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        int i = 0;
        while (i < swigValues.length) {
            if (swigValues[i].swigValue == swigValue) {
                rotationA = ((rotationB + 93) % 128);
                return swigValues[i];
            }
            ++i;
        }
        throw new IllegalArgumentException(decode((byte)0, -1941680199, (short)58, 1912716324, -78).intern() + String.valueOf(FrameDecoderTypeProxy.class) + decode((byte)0, -1941680191, (short)-65, 1912716278, -78).intern() + swigValue);
    }

    static void initKey() {
        lengthOffset = 77;
        charBase = -1912716246;
        indexBase = 1941680199;
        byteData = new byte[]{};
    }

    static {
        initKey();
        rotationA = 0;
        rotationB = 1;
        // The two-argument constructor sets swigNext to the native value plus one, which FDT_H264
        // and FDT_JPEG then take in turn.
        FDT_UNKNOWN = new FrameDecoderTypeProxy(decode((byte)0, -1941680179, (short)-37, 1912716316, -78).intern(), WelvavexSsiVisionJNI.FDT_UNKNOWN_get());
        FDT_H264 = new FrameDecoderTypeProxy(decode((byte)0, -1941680168, (short)-12, 1912716316, -78).intern());
        FDT_JPEG = new FrameDecoderTypeProxy(decode((byte)0, -1941680160, (short)68, 1912716316, -78).intern());
        swigValues = new FrameDecoderTypeProxy[]{FDT_UNKNOWN, FDT_H264, FDT_JPEG};
        // Resets the counter once all three constants are numbered.
        swigNext = 0;
    }
    private FrameDecoderTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }
    private FrameDecoderTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
    }
    private FrameDecoderTypeProxy(String swigName, FrameDecoderTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (swigValue + 1);
    }
    // Decodes a string whose chars are stored as running deltas in the data table, read backwards.
    private static String decode(byte encodedLength0, int encodedBase, short mask, int index, int encodedIndex) {
        StringBuilder sb = new StringBuilder();
        // Every shown call passes -78, so with lengthOffset 77 this is -1, and the length is read
        // from the table.
        int actualLength0 = encodedIndex + lengthOffset;
        // A length of -1 means the real length is stored in the data table
        boolean lengthFromData = actualLength0 == -1;
        if (lengthFromData) {
            rotationB = ((rotationA + 41) % 128);
            rotationB = ((rotationA + 119) % 128);
            if (byteData != null) {
                rotationA = ((rotationB + 107) % 128);
                // The slot at indexBase + encodedBase holds the length minus lengthOffset. The
                // byte cast wraps sums above 127 to negatives, which the check below turns into an
                // empty result. The short table is read only when byteData is null.
                actualLength0 = (byte) (byteData[indexBase + encodedBase] + lengthOffset);
            } else {
                actualLength0 = (short) (shortData[indexBase + encodedBase] + lengthOffset);
            }
        }
        if (actualLength0 > 0) {
            rotationB = ((rotationA + 103) % 128);
            // With the length stored at slot b = indexBase + encodedBase, this plus the extra 1
            // below gives b + length - 1, the last stored delta. The loop reads down to b + 1, one
            // delta for each char after the first.
            int dataIndex = indexBase + (encodedBase + actualLength0 - 2);
            if (lengthFromData) {
                rotationA = ((rotationB + 125) % 128);
                dataIndex += 1;
            }
            // The first char is not stored in the table; it is charBase plus the index argument.
            char current = (char) (charBase + index);
            sb.append(current);
            int j = 1;
            while (j < actualLength0) {
                if (byteData != null) {
                    // Each following char is the previous one plus the table entry shifted by mask
                    // and XORed with encodedLength0, which is 0 in every shown call. The byte cast
                    // makes entries signed deltas from -128 to 127.
                    current = (char) (((byte) (byteData[dataIndex] + mask) ^ encodedLength0) + current);
                } else {
                    current = (char) (((short) (shortData[dataIndex] + mask) ^ encodedLength0) + current);
                }
                // Stepping down reads the deltas in reverse storage order, so a length of 3 reads
                // slot b + 2 and then b + 1.
                dataIndex--;
                sb.append(current);
                ++j;
            }
        }
        return sb.toString();
    }
    private static FrameDecoderTypeProxy[] swigValues;
    private static int swigNext;
}
