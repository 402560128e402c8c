/*
 * Models five tilt-sensor calibration states as typed constants, each pairing a name with an
 * integer code. The static initializer sets decodeOffset first, then builds every name with
 * decodeString and gives the constants values 0 to 4 in declaration order through the one-argument
 * constructor, storing them in swigValues. swigToEnum turns an integer back into a constant,
 * trying a direct array index before a linear scan. The session counters are static state that
 * both static methods update without changing what they return.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class TiltSensorCalibrationStateProxy {
    private final int swigValue;
    private final String swigName;
    private static TiltSensorCalibrationStateProxy[] swigValues;
    public static final TiltSensorCalibrationStateProxy TSC_Calibrated;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsTiltCalibration;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsMagnetometerCalibration;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsMagnetometerAllignment;
    /**
     * Subtracted from every character in decodeString; it stays zero until initDecodeOffset runs.
     */
    private static int decodeOffset;
    /**
     * Next value handed out by the one-argument constructor; the two-argument constructors reset
     * it to one past their own value.
     */
    private static int swigNext;
    /**
     * Updated modulo 128 together with sessionIndex in swigToEnum and decodeString; its parity
     * only chooses between branches that do the same thing.
     */
    private static int sessionSeed;
    public static final TiltSensorCalibrationStateProxy TSC_CalibrationExpired;
    private static int sessionIndex;

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        return this.swigName;
    }

    public static TiltSensorCalibrationStateProxy swigToEnum(int swigValue) {
        switch ((swigValue < swigValues.length ? 6 : 68)) {
            case 6:
                int step = sessionSeed + 37;
                sessionIndex = step % 128;
                if (step % 2 == 0) {
                }
                // Together with the length check above, this keeps the direct index inside the
                // array; for example, -1 goes straight to the scan.
                switch ((swigValue >= 0 ? 7 : 73)) {
                    case 73:
                        break;
                    default:
                        int checkStep = sessionIndex + 115;
                        sessionSeed = checkStep % 128;
                        if (checkStep % 2 != 0) {
                        }
                        // The fast path works because value i sits at index i, which holds for the
                        // values 0 to 4 in array order; for example, 3 returns swigValues[3].
                        switch ((swigValues[swigValue].swigValue == swigValue ? 72 : 10)) {
                            case 10:
                                break;
                            default:
                                int returnStep = sessionSeed + 53;
                                sessionIndex = returnStep % 128;
                                switch ((returnStep % 2 != 0 ? 0 : 1)) {
                                    case 0:
                                        return swigValues[swigValue];
                                    default:
                                        return swigValues[swigValue];
                                }
                        }
                }
                break;
            default:
                break;
        }
        // The scan finds any value wherever it sits in the array; for duplicate values it returns
        // the earlier entry.
        int i = 0;
        while (true) {
            switch ((i < swigValues.length ? 26 : 59)) {
                case 26:
                    int step = sessionIndex + 87;
                    sessionSeed = step % 128;
                    switch ((step % 2 != 0 ? 0 : 1)) {
                        case 0:
                            switch ((swigValues[i].swigValue == swigValue ? 1 : 0)) {
                                case 1:
                                    return swigValues[i];
                                default:
                                    break;
                            }
                            break;
                        default:
                            switch ((swigValues[i].swigValue == swigValue ? 1 : 0)) {
                                case 0:
                                    break;
                                default:
                                    return swigValues[i];
                            }
                            break;
                    }
                    ++i;
                    continue;
                default:
                    // Reached only after every entry was compared without a match; the message
                    // carries the class and the rejected value.
                    throw new IllegalArgumentException(decodeString(3, "", 8, false, 104).intern() + TiltSensorCalibrationStateProxy.class + decodeString(7, "", 12, false, 108).intern() + swigValue);
            }
        }
    }

    /**
     * Numbering follows construction order: each call takes swigNext and then increments it.
     */
    private TiltSensorCalibrationStateProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Later one-argument constants continue from here; for example, value 10 makes the next one
     * 11.
     */
    private TiltSensorCalibrationStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, so both share one integer code.
     */
    private TiltSensorCalibrationStateProxy(String swigName, TiltSensorCalibrationStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string constant by shifting, rotating and optionally reversing its characters.
    private static String decodeString(int rotation, String encodedString, int decodedStringLength, boolean swap, int shift) {
        Object encodedObject;
        switch ((encodedString != null ? 45 : 71)) {
            case 71:
                encodedObject = encodedString;
                break;
            default:
                encodedObject = encodedString.toCharArray();
                break;
        }
        char[] encodedCharArray2 = (char[]) encodedObject;
        // The output length comes from decodedStringLength, not from the input, so the input must
        // have at least that many characters.
        char[] decodedCharArray = new char[decodedStringLength];
        int i = 0;
        while (true) {
            switch ((i < decodedStringLength ? 1 : 0)) {
                case 1:
                    // Each character becomes input + shift - decodeOffset, wrapping within 16
                    // bits; for example, with shift 104 and offset 18 each character rises by 86.
                    decodedCharArray[i] = (char)(encodedCharArray2[i] + shift);
                    decodedCharArray[i] = (char)(decodedCharArray[i] - decodeOffset);
                    ++i;
                    continue;
                default:
                    // Rotates left by rotation places: "abcde" with rotation 2 becomes "cdeab".
                    // Rotation must not exceed the length, or the copies go out of range.
                    switch ((rotation > 0 ? 0 : 1)) {
                        case 0:
                            char[] decodedCharArrayCopy = new char[decodedStringLength];
                            System.arraycopy(decodedCharArray, 0, decodedCharArrayCopy, 0, decodedStringLength);
                            System.arraycopy(decodedCharArrayCopy, 0, decodedCharArray, decodedStringLength - rotation, rotation);
                            System.arraycopy(decodedCharArrayCopy, rotation, decodedCharArray, 0, decodedStringLength - rotation);
                            break;
                        default:
                            break;
                    }
                    char[] decodedCharArray2;
                    // Reversal runs after shifting and rotating, into a new array; for example,
                    // "cdeab" becomes "baedc". Without swap, the rotated array is used as is.
                    reversal: switch ((swap ? 1 : 0)) {
                        case 1:
                            decodedCharArray2 = new char[decodedStringLength];
                            int j = 0;
                            while (true) {
                                switch ((j < decodedStringLength ? 87 : 11)) {
                                    case 87:
                                        int step = sessionIndex + 3;
                                        sessionSeed = step % 128;
                                        if (step % 2 != 0) {
                                        }
                                        decodedCharArray2[j] = decodedCharArray[decodedStringLength - j - 1];
                                        ++j;
                                        continue;
                                    default:
                                        break reversal;
                                }
                            }
                        default:
                            decodedCharArray2 = decodedCharArray;
                            break;
                    }
                    return new String(decodedCharArray2);
            }
        }
    }

    /**
     * Package-private so the offset can be set before the first decode in the static initializer.
     */
    static void initDecodeOffset() {
        decodeOffset = 18;
    }

    static {
        // Must come before any decodeString call, since every constant's name depends on the
        // offset.
        TiltSensorCalibrationStateProxy.initDecodeOffset();
        sessionSeed = 0;
        sessionIndex = 1;
        TSC_Calibrated = new TiltSensorCalibrationStateProxy(decodeString(7, "", 14, false, 113).intern());
        TSC_NeedsTiltCalibration = new TiltSensorCalibrationStateProxy(decodeString(15, "", 24, true, 116).intern());
        TSC_NeedsMagnetometerCalibration = new TiltSensorCalibrationStateProxy(decodeString(18, "", 32, true, 118).intern());
        TSC_NeedsMagnetometerAllignment = new TiltSensorCalibrationStateProxy(decodeString(21, "", 31, true, 118).intern());
        TSC_CalibrationExpired = new TiltSensorCalibrationStateProxy(decodeString(18, "", 22, true, 117).intern());
        // Array order matches the assigned values 0 to 4, which the direct-index path in
        // swigToEnum relies on.
        swigValues = new TiltSensorCalibrationStateProxy[]{TSC_Calibrated, TSC_NeedsTiltCalibration, TSC_NeedsMagnetometerCalibration, TSC_NeedsMagnetometerAllignment, TSC_CalibrationExpired};
        swigNext = 0;
    }
}
