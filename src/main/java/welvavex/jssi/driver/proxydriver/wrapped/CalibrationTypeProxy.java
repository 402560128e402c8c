/*
 * Defines a closed set of calibration-type constants, each pairing a name with an integer code so
 * a choice can go to native code as an int and come back as an object. Static initialization
 * builds the constants in declaration order through the one-argument constructor, which numbers
 * them from a shared counter, and then gathers them into a lookup array. swigToEnum reverses the
 * mapping using that array. Names come from decodeString, so it must be usable while the constants
 * are being built.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class CalibrationTypeProxy {

  private static long xorKey = 3524930889179425654L;
  private static char[] charTable = {
  };

  public final static CalibrationTypeProxy CT_CompensatorCalibration = new CalibrationTypeProxy(decodeString(20, (char) 0x0000, 25).intern());
  public final static CalibrationTypeProxy CT_AutolockCalibration = new CalibrationTypeProxy(decodeString(45, (char) 0x0000, 22).intern());
  public final static CalibrationTypeProxy CT_AutolockAutomaticCalibration = new CalibrationTypeProxy(decodeString(67, (char) 0x0000, 31).intern());
  public final static CalibrationTypeProxy CT_CollimationErrorCalibration = new CalibrationTypeProxy(decodeString(98, (char) 0x067C, 30).intern());
  public final static CalibrationTypeProxy CT_TrunnionAxisErrorCalibration = new CalibrationTypeProxy(decodeString(128, (char) 0x0000, 31).intern());
  public final static CalibrationTypeProxy CT_GreenHighPowerLaserCalibration = new CalibrationTypeProxy(decodeString(159, (char) 0x0000, 33).intern());
  public final static CalibrationTypeProxy CT_TiltSensorCalibration = new CalibrationTypeProxy(decodeString(192, (char) 0x0000, 24).intern());
  public final static CalibrationTypeProxy CT_MagnetometerCalibration = new CalibrationTypeProxy(decodeString(216, (char) 0x0000, 26).intern());
  public final static CalibrationTypeProxy CT_MagnetometerAllignment = new CalibrationTypeProxy(decodeString(242, (char) 0x0000, 25).intern());
  public final static CalibrationTypeProxy CT_None = new CalibrationTypeProxy(decodeString(267, (char) 0x65F6, 7).intern());

  /**
   * Integer code handed to native calls; for the constants here it equals the position in
   * declaration order, e.g. CT_TiltSensorCalibration is 6.
   */
  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * Tries a direct array index first, which succeeds when code i sits at index i, e.g. 9 returns
   * CT_None at once; otherwise scans every constant so codes set by the explicit-value
   * constructors are still found, and a code matching none, such as -1, ends in an
   * IllegalArgumentException naming the class and the code.
   */
  public static CalibrationTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
      cursor = (seed + 31) % 128;
      return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString(0, (char) 0xFFBD, 8).intern() + String.valueOf(CalibrationTypeProxy.class) + decodeString(8, (char) 0xD43A, 12).intern() + swigValue);
  }

  /**
   * Numbers from swigNext, which during static initialization still holds the default 0, so the
   * ten constants get 0 through 9.
   */
  private CalibrationTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Fixes an explicit code and moves the counter past it, so a following auto-numbered constant
   * gets swigValue + 1.
   */
  private CalibrationTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Gives this name the same code as swigEnum and continues auto-numbering after that code.
   */
  private CalibrationTypeProxy(String swigName, CalibrationTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  private final int swigValue;
  private final String swigName;
  private static int cursor = 0;
  private static int seed = 1;

  /**
   * Listed in declaration order so index and code line up for the fast path in swigToEnum; it is
   * built after the constants above, so every entry is already set.
   */
  private static CalibrationTypeProxy[] swigValues = { CT_CompensatorCalibration, CT_AutolockCalibration,
      CT_AutolockAutomaticCalibration, CT_CollimationErrorCalibration, CT_TrunnionAxisErrorCalibration,
      CT_GreenHighPowerLaserCalibration, CT_TiltSensorCalibration, CT_MagnetometerCalibration, CT_MagnetometerAllignment, CT_None };

  /**
   * This initializer runs after the constants are constructed, so resetting the counter to 0 here
   * leaves their codes unchanged.
   */
  private static int swigNext = 0;

  // Decodes a string from the character table using the position-based XOR key and the given mask.
  private static String decodeString(int offset, char mask, int length) {
    char[] chars = new char[length];
    // Each character is XORed with the low 16 bits of i times xorKey and then with mask; at i = 0
    // the product is zero, so only mask applies.
    for (int i = 0; i < length; i++) {
      char c = charTable[offset + i];
      c ^= (long) i * xorKey;
      c ^= mask;
      chars[i] = (char) c;
    }
    return new String(chars);
  }
}
