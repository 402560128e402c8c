/*
 * Implements a fixed set of fifty named interface-type constants in the typesafe-enum style, each
 * pairing a display name with an integer code. During class initialization the static block first
 * fills the key and character table. Each constant then decodes its name through decodeString and
 * takes the next sequential code from the shared counter swigNext, so the constants receive codes
 * 0 through 49 in declaration order. The swigValues array collects them in that same order, which
 * lets swigToEnum map a code back to its constant by direct indexing, with a linear scan as
 * fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class SsiInterfaceTypeProxy {
  /**
   * Returns the integer code fixed at construction; swigToEnum performs the reverse mapping.
   */
  public final int swigValue() { return swigValue; }

  /**
   * Yields the decoded name, so string concatenation and logging show the name rather than the
   * code.
   */
  @Override
  public final String toString() { return swigName; }

  /**
   * Maps an integer code back to its constant, throwing IllegalArgumentException when no constant
   * carries that code.
   */
  public static SsiInterfaceTypeProxy swigToEnum(int swigValue) {
    // Fast path: codes were assigned in the same order as swigValues, so position and code
    // coincide. For example, swigToEnum(3) checks swigValues[3], finds its code is 3 and returns
    // IT_SsiPpmCorrectionParameter. The bounds checks come first, so codes such as -1 or 50 skip
    // the index instead of throwing ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback scan covers entries whose codes do not match their positions, as the explicit-value
    // constructors could produce; it returns the first match, so with duplicate codes the earliest
    // entry wins.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached for any code no constant holds, e.g. -1 or 50; the message joins two decoded text
    // pieces (table offsets 0 to 7 and 8 to 19) with the class and the rejected code.
    throw new IllegalArgumentException(decodeString(0, '\u8e99', 8).intern() + SsiInterfaceTypeProxy.class + decodeString(8, '\0', 12).intern() + swigValue);
  }

  /**
   * Auto-numbering constructor used by every constant here: it takes the current swigNext and
   * advances it by one.
   */
  private SsiInterfaceTypeProxy(String swigName) {
    this.swigName = swigName;
    // Works because swigNext still holds its default 0 while the constants are built; its own
    // initializer at the end of the class runs only after them.
    this.swigValue = swigNext++;
  }

  /**
   * Explicit-code constructor; it also moves swigNext to value+1, so a later auto-numbered
   * constant continues after this one, e.g. a value of 10 makes the next auto code 11.
   */
  private SsiInterfaceTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Alias constructor: copies the code of an existing constant and, like the explicit form,
   * resumes numbering just after it.
   */
  private SsiInterfaceTypeProxy(String swigName, SsiInterfaceTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Code and name are final, so each constant's identity is fixed once class initialization
   * finishes.
   */
  private final int swigValue;
  private final String swigName;
  
  /**
   * Key and character table read by decodeString; both must be set before any constant is created.
   */
  private static long cipherKey;
  private static char[] cipherChars;
  static {
    // The static block sits above the constant fields, so it runs before them in textual order;
    // placed below them, decodeString would find cipherChars still null and fail with a
    // NullPointerException.
    initCipher();
  }

  // XOR-decodes a slice of the cipher table into a string
  private static String decodeString(final int offset, final char tag, final int length) {
    // Produces length chars read from cipherChars[offset] through cipherChars[offset+length-1].
    // The constants use consecutive slices: IT_SsiSensorProperties reads 20 to 41, and
    // IT_SsiServiceInfo starts at 42.
    final char[] result = new char[length];
    for (int i=0; i < length; ++i)
      result[i] = (char)(cipherChars[offset+i] ^ tag ^ i * cipherKey);
    return new String(result);
  }

  /**
   * Package-private and called once from the static block; a repeated call reassigns the same key
   * and table without touching constants already built.
   */
  static void initCipher() {
    cipherKey = -2100023500967882921L;
    cipherChars = new char[] {  };
  }
  /**
   * Declaration order fixes the codes: this first constant gets 0, the next gets 1, and so on.
   * Each name is interned, so equal names share one String instance.
   */
  public final static SsiInterfaceTypeProxy IT_SsiSensorProperties = new SsiInterfaceTypeProxy(decodeString(20, '\uf2fc', 22).intern());
  public final static SsiInterfaceTypeProxy IT_SsiServiceInfo = new SsiInterfaceTypeProxy(decodeString(42, '\u274c', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiInstrumentAccuracies = new SsiInterfaceTypeProxy(decodeString(59, '\0', 26).intern());
  public final static SsiInterfaceTypeProxy IT_SsiPpmCorrectionParameter = new SsiInterfaceTypeProxy(decodeString(85, '\0', 28).intern());
  public final static SsiInterfaceTypeProxy IT_SsiRadioConfiguration = new SsiInterfaceTypeProxy(decodeString(113, '\0', 24).intern());
  public final static SsiInterfaceTypeProxy IT_SsiRadioConfigurationBeta = new SsiInterfaceTypeProxy(decodeString(137, '\u1d4c', 28).intern());
  public final static SsiInterfaceTypeProxy IT_SsiWifiConfiguration = new SsiInterfaceTypeProxy(decodeString(165, '\uc203', 23).intern());
  public final static SsiInterfaceTypeProxy IT_SsiStartupConfiguration = new SsiInterfaceTypeProxy(decodeString(188, '\u0e80', 26).intern());
  public final static SsiInterfaceTypeProxy IT_SsiAntenna = new SsiInterfaceTypeProxy(decodeString(214, '\0', 13).intern());
  public final static SsiInterfaceTypeProxy IT_SsiCommunicationQualityBeta = new SsiInterfaceTypeProxy(decodeString(227, '\u0212', 30).intern());
  public final static SsiInterfaceTypeProxy IT_SsiDisplay = new SsiInterfaceTypeProxy(decodeString(257, '\0', 13).intern());
  public final static SsiInterfaceTypeProxy IT_SsiFirmwareUpdate = new SsiInterfaceTypeProxy(decodeString(270, '\0', 20).intern());
  public final static SsiInterfaceTypeProxy IT_SsiAuthentication = new SsiInterfaceTypeProxy(decodeString(290, '\0', 20).intern());
  public final static SsiInterfaceTypeProxy IT_SsiPower = new SsiInterfaceTypeProxy(decodeString(310, '\0', 11).intern());
  public final static SsiInterfaceTypeProxy IT_SsiPressure = new SsiInterfaceTypeProxy(decodeString(321, '\0', 14).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTemperature = new SsiInterfaceTypeProxy(decodeString(335, '\0', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiOptionCode = new SsiInterfaceTypeProxy(decodeString(352, '\0', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiSatellites = new SsiInterfaceTypeProxy(decodeString(368, '\u9f42', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiIdleAngles = new SsiInterfaceTypeProxy(decodeString(384, '\0', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTilt = new SsiInterfaceTypeProxy(decodeString(400, '\0', 10).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTiltCompensator = new SsiInterfaceTypeProxy(decodeString(410, '\ub7aa', 21).intern());
  public final static SsiInterfaceTypeProxy IT_SsiCalibration = new SsiInterfaceTypeProxy(decodeString(431, '\ue04e', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiElectronicBubble = new SsiInterfaceTypeProxy(decodeString(448, '\ub5aa', 22).intern());
  public final static SsiInterfaceTypeProxy IT_SsiCorrectionValues = new SsiInterfaceTypeProxy(decodeString(470, '\u9c28', 22).intern());
  public final static SsiInterfaceTypeProxy IT_SsiStatusLight = new SsiInterfaceTypeProxy(decodeString(492, '\u4f10', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTrackLight = new SsiInterfaceTypeProxy(decodeString(509, '\u6298', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiReticle = new SsiInterfaceTypeProxy(decodeString(525, '\u2e23', 13).intern());
  public final static SsiInterfaceTypeProxy IT_SsiHorizontalAngleAdjustment = new SsiInterfaceTypeProxy(decodeString(538, '\0', 31).intern());
  public final static SsiInterfaceTypeProxy IT_SsiServo = new SsiInterfaceTypeProxy(decodeString(569, '\u2188', 11).intern());
  public final static SsiInterfaceTypeProxy IT_SsiServoFocus = new SsiInterfaceTypeProxy(decodeString(580, '\u7374', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiFace = new SsiInterfaceTypeProxy(decodeString(596, '\0', 10).intern());
  public final static SsiInterfaceTypeProxy IT_SsiJoystick = new SsiInterfaceTypeProxy(decodeString(606, '\u7f6d', 14).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTargets = new SsiInterfaceTypeProxy(decodeString(620, '\u9ee7', 13).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTargetAiming = new SsiInterfaceTypeProxy(decodeString(633, '\ufc5c', 18).intern());
  public final static SsiInterfaceTypeProxy IT_SsiSearch = new SsiInterfaceTypeProxy(decodeString(651, '\0', 12).intern());
  public final static SsiInterfaceTypeProxy IT_SsiMultiTargetSearch = new SsiInterfaceTypeProxy(decodeString(663, '\0', 23).intern());
  public final static SsiInterfaceTypeProxy IT_SsiMeasurement = new SsiInterfaceTypeProxy(decodeString(686, '\u2a70', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTracking = new SsiInterfaceTypeProxy(decodeString(703, '\u3eb0', 14).intern());
  public final static SsiInterfaceTypeProxy IT_SsiRTKSurvey = new SsiInterfaceTypeProxy(decodeString(717, '\uf42f', 15).intern());
  public final static SsiInterfaceTypeProxy IT_SsiRTKInitialization = new SsiInterfaceTypeProxy(decodeString(732, '\uef13', 23).intern());
  public final static SsiInterfaceTypeProxy IT_SsiRTXQuickStart = new SsiInterfaceTypeProxy(decodeString(755, '\u5ab4', 19).intern());
  public final static SsiInterfaceTypeProxy IT_SsiDataLogSurvey = new SsiInterfaceTypeProxy(decodeString(774, '\0', 19).intern());
  public final static SsiInterfaceTypeProxy IT_SsiReceiverFiles = new SsiInterfaceTypeProxy(decodeString(793, '\0', 19).intern());
  public final static SsiInterfaceTypeProxy IT_SsiPositioning = new SsiInterfaceTypeProxy(decodeString(812, '\u248f', 17).intern());
  public final static SsiInterfaceTypeProxy IT_SsiTiltedMeasurement = new SsiInterfaceTypeProxy(decodeString(829, '\0', 23).intern());
  public final static SsiInterfaceTypeProxy IT_SsiVision = new SsiInterfaceTypeProxy(decodeString(852, '\0', 12).intern());
  public final static SsiInterfaceTypeProxy IT_SsiNmeaOutput = new SsiInterfaceTypeProxy(decodeString(864, '\u16e9', 16).intern());
  public final static SsiInterfaceTypeProxy IT_SsiSubscriptions = new SsiInterfaceTypeProxy(decodeString(880, '\0', 19).intern());
  public final static SsiInterfaceTypeProxy IT_SsiSessionInfo = new SsiInterfaceTypeProxy(decodeString(899, '\0', 17).intern());
  /**
   * Last constant, with code 49. A new constant must go both here in order and in swigValues at
   * the matching position to keep the fast path of swigToEnum working.
   */
  public final static SsiInterfaceTypeProxy IT_SsiDiagnostics = new SsiInterfaceTypeProxy(decodeString(916, '\0', 17).intern());

  /**
   * Declared after all constants, so it holds them rather than nulls; its order must match the
   * codes for the index lookup in swigToEnum.
   */
  private static SsiInterfaceTypeProxy[] swigValues = { IT_SsiSensorProperties, IT_SsiServiceInfo, IT_SsiInstrumentAccuracies, IT_SsiPpmCorrectionParameter, IT_SsiRadioConfiguration, IT_SsiRadioConfigurationBeta, IT_SsiWifiConfiguration, IT_SsiStartupConfiguration, IT_SsiAntenna, IT_SsiCommunicationQualityBeta, IT_SsiDisplay, IT_SsiFirmwareUpdate, IT_SsiAuthentication, IT_SsiPower, IT_SsiPressure, IT_SsiTemperature, IT_SsiOptionCode, IT_SsiSatellites, IT_SsiIdleAngles, IT_SsiTilt, IT_SsiTiltCompensator, IT_SsiCalibration, IT_SsiElectronicBubble, IT_SsiCorrectionValues, IT_SsiStatusLight, IT_SsiTrackLight, IT_SsiReticle, IT_SsiHorizontalAngleAdjustment, IT_SsiServo, IT_SsiServoFocus, IT_SsiFace, IT_SsiJoystick, IT_SsiTargets, IT_SsiTargetAiming, IT_SsiSearch, IT_SsiMultiTargetSearch, IT_SsiMeasurement, IT_SsiTracking, IT_SsiRTKSurvey, IT_SsiRTKInitialization, IT_SsiRTXQuickStart, IT_SsiDataLogSurvey, IT_SsiReceiverFiles, IT_SsiPositioning, IT_SsiTiltedMeasurement, IT_SsiVision, IT_SsiNmeaOutput, IT_SsiSubscriptions, IT_SsiSessionInfo, IT_SsiDiagnostics };
  /**
   * This initializer runs after the constants have already advanced the counter from its default 0
   * to 50, and it sets the counter back to 0.
   */
  private static int swigNext = 0;
}
