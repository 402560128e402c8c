/*
 * Defines eighteen logging-information kinds as typed constants, each pairing a name with an
 * integer code exchanged with native calls. Each name is built at class load by decryptString from
 * encodedChars and xorKey, which the static block fills before any constant is created. swigValue
 * and toString expose a constant's code and name. swigToEnum maps a code back to its constant
 * through the swigValues table and throws IllegalArgumentException for a code it does not know.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class LoggingInfoTypeProxy {
  private static long xorKey;
  private static char[] encodedChars;

  // The decode tables must be ready before any name below is decoded.
  static {
    initDecodeTables();
  }

  private static int lookupOffset = 0;
  private static int lookupCounter = 1;

  /**
   * Static initializers run in textual order, so these constants are built after initDecodeTables
   * has run. Each uses the one-argument constructor, and because swigNext still holds its default
   * 0, they take codes 0 to 17 in declaration order.
   */
  public static final LoggingInfoTypeProxy LogInfo_LogState = new LoggingInfoTypeProxy(decryptString(20, (char)38931, 16).intern());
  public static final LoggingInfoTypeProxy LogInfo_LoggingTime = new LoggingInfoTypeProxy(decryptString(36, (char)28482, 19).intern());
  public static final LoggingInfoTypeProxy LogInfo_LogTimeToGo = new LoggingInfoTypeProxy(decryptString(55, (char)0, 19).intern());
  public static final LoggingInfoTypeProxy LogInfo_LogStartTime = new LoggingInfoTypeProxy(decryptString(74, (char)0, 20).intern());
  public static final LoggingInfoTypeProxy LogInfo_LogFileInfo = new LoggingInfoTypeProxy(decryptString(94, (char)0, 19).intern());
  public static final LoggingInfoTypeProxy LogInfo_SurveyMotionState = new LoggingInfoTypeProxy(decryptString(113, (char)0, 25).intern());
  public static final LoggingInfoTypeProxy LogInfo_SurveyMode = new LoggingInfoTypeProxy(decryptString(138, (char)20026, 18).intern());
  public static final LoggingInfoTypeProxy LogInfo_SessionState = new LoggingInfoTypeProxy(decryptString(156, (char)46069, 20).intern());
  public static final LoggingInfoTypeProxy LogInfo_SurveyType = new LoggingInfoTypeProxy(decryptString(176, (char)0, 18).intern());
  public static final LoggingInfoTypeProxy LogInfo_AvailableMemory = new LoggingInfoTypeProxy(decryptString(194, (char)8087, 23).intern());
  public static final LoggingInfoTypeProxy LogInfo_LoggingTimeFastStatic = new LoggingInfoTypeProxy(decryptString(217, (char)0, 29).intern());
  public static final LoggingInfoTypeProxy LogInfo_SessionName = new LoggingInfoTypeProxy(decryptString(246, (char)0, 19).intern());
  public static final LoggingInfoTypeProxy LogInfo_PointName = new LoggingInfoTypeProxy(decryptString(265, (char)15624, 17).intern());
  public static final LoggingInfoTypeProxy LogInfo_AntennaHeight = new LoggingInfoTypeProxy(decryptString(282, (char)0, 21).intern());
  public static final LoggingInfoTypeProxy LogInfo_ElevationMask = new LoggingInfoTypeProxy(decryptString(303, (char)8021, 21).intern());
  public static final LoggingInfoTypeProxy LogInfo_StaticEpochs = new LoggingInfoTypeProxy(decryptString(324, (char)0, 20).intern());
  public static final LoggingInfoTypeProxy LogInfo_EpochInterval = new LoggingInfoTypeProxy(decryptString(344, (char)46602, 21).intern());
  public static final LoggingInfoTypeProxy LogInfo_Antenna = new LoggingInfoTypeProxy(decryptString(365, (char)0, 15).intern());

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  public static LoggingInfoTypeProxy swigToEnum(int swigValue) {
    // In the fast path each code equals its array position. For example, swigToEnum(3) checks
    // swigValues[3], finds code 3 and returns LogInfo_LogStartTime without a scan. A negative or
    // too-large code skips straight to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The linear scan finds any constant whose code differs from its position in the array.
    for (int i = 0; i < swigValues.length; i++) {
      int i2 = lookupCounter + 101;
      lookupOffset = i2 % 128;
      int i3 = i2 % 2;
      if (swigValues[i].swigValue == swigValue) {
        int i4 = lookupOffset + 47;
        lookupCounter = i4 % 128;
        return swigValues[i];
      }
    }
    // This is reached only when no constant has the code, and the message joins two decoded text
    // pieces with the class and the code.
    throw new IllegalArgumentException(decryptString(0, (char)38200, 8).intern() + String.valueOf(LoggingInfoTypeProxy.class) + decryptString(8, (char)0, 12).intern() + swigValue);
  }

  private LoggingInfoTypeProxy(String swigName) {
    this.swigName = swigName;
    // Takes the next code from the shared swigNext counter and then advances it, so declaration
    // order fixes each code.
    this.swigValue = swigNext++;
  }

  private LoggingInfoTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Constants made afterwards with the one-argument constructor continue numbering from one past
    // this explicit code.
    swigNext = swigValue+1;
  }

  private LoggingInfoTypeProxy(String swigName, LoggingInfoTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // The alias gets the same code as the given constant, and numbering goes on from one past it.
    swigNext = this.swigValue+1;
  }

  private final String swigName;
  private final int swigValue;
  /**
   * The table lists the constants in declaration order, so each one sits at the index equal to its
   * code, which is what swigToEnum's fast path needs.
   */
  private static LoggingInfoTypeProxy[] swigValues = { LogInfo_LogState, LogInfo_LoggingTime, LogInfo_LogTimeToGo, LogInfo_LogStartTime, LogInfo_LogFileInfo, LogInfo_SurveyMotionState, LogInfo_SurveyMode, LogInfo_SessionState, LogInfo_SurveyType, LogInfo_AvailableMemory, LogInfo_LoggingTimeFastStatic, LogInfo_SessionName, LogInfo_PointName, LogInfo_AntennaHeight, LogInfo_ElevationMask, LogInfo_StaticEpochs, LogInfo_EpochInterval, LogInfo_Antenna };
  /**
   * This initializer runs after every constant above has been built, so it sets the counter back
   * to 0 rather than choosing their starting code.
   */
  private static int swigNext = 0;

  // Decodes length chars from encodedChars starting at offset.
  private static String decryptString(int offset, char keyMask, int length) {
    char[] chars = new char[length];
    for (int i = 0; ; i++) {
      // A String is made from the array on every pass, but only the one made after all length
      // chars are filled gets returned.
      String str = new String(chars);
      if (!(i < length)) return str;
      // The stored char is XORed with position times xorKey and with keyMask, and the cast keeps
      // the low 16 bits. At position 0 the result is just the stored char XOR keyMask, and a
      // keyMask of 0 leaves only the position term.
      chars[i] = (char) (encodedChars[offset + i] ^ i * xorKey ^ keyMask);
    }
  }

  static void initDecodeTables()
  {
    xorKey = 3911072861756738845L;
    encodedChars = new char[] {
    };
  }
}
