/*
 * Defines an eight-value enumeration of logging parameters as a final class with static constants,
 * each carrying a name and an integer code. The static block loads the decode tables, decodes each
 * constant's name from a slice of encodedChars, and stores the constants in swigValues in code
 * order so swigToEnum can map codes back. The shared counter swigNext hands out codes while the
 * constants are built and is reset afterwards. LogParameterTypeVector relies on swigValue and
 * swigToEnum to store these constants natively as plain ints.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public final class LogParameterTypeProxy {
  /**
   * Holds every encoded name back to back; each decodeString call reads one slice given by start
   * and length.
   */
  private static char[] encodedChars;
  private static long decodeMultiplier;
  
  private final String swigName;
  private final int swigValue;
  
  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }
  
  public static LogParameterTypeProxy swigToEnum(final int swigValue) {
                // Codes 0 to 7 sit at the same indexes, so lookups for them succeed in one step.
                if(swigValue < LogParameterTypeProxy.swigValues.length && 
                    swigValue >= 0 && 
                    LogParameterTypeProxy.swigValues[swigValue].swigValue == swigValue)
                        return LogParameterTypeProxy.swigValues[swigValue];
                
                // Scan for codes that differ from their index; no value outside 0 to 7 matches, so
                // those reach the exception.
                for(int i = 0; i < LogParameterTypeProxy.swigValues.length; i++)
                        if(LogParameterTypeProxy.swigValues[i].swigValue == swigValue)
                                return LogParameterTypeProxy.swigValues[i];
                
                throw new IllegalArgumentException(LogParameterTypeProxy.decodeString(0, '\uA41A', 8).intern() + (Object)LogParameterTypeProxy.class + LogParameterTypeProxy.decodeString(8, '\0', 12).intern() + swigValue);
        }

  private LogParameterTypeProxy(final String swigName) {
    this.swigName = swigName;
    // Post-increment: the first constant built gets 0, the next gets 1, and so on.
    swigValue = LogParameterTypeProxy.swigNext++;
  }

  private LogParameterTypeProxy(final String swigName, final int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    LogParameterTypeProxy.swigNext = swigValue + 1;
  }

  private LogParameterTypeProxy(final String swigName, final LogParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    LogParameterTypeProxy.swigNext = swigValue + 1;
  }

  // XORs each encoded char with its position times the multiplier and with the key.
  private static String decodeString(final int start, final char key, final int length) {
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = (char)(encodedChars[start + i] ^ i * decodeMultiplier ^ key);

        return new String(chars);
        }

  public final static LogParameterTypeProxy LogParameterType_LogDuration;

  public final static LogParameterTypeProxy LogParameterType_LogAntennaHeight;

  public final static LogParameterTypeProxy LogParameterType_LogPointName;

  public final static LogParameterTypeProxy LogParameterType_LogPointCode;

  public final static LogParameterTypeProxy LogParameterType_LogInterval;

  public final static LogParameterTypeProxy LogParameterType_LogStartTime;

  public final static LogParameterTypeProxy LogParameterType_LogFastStaticTime;

  public final static LogParameterTypeProxy LogParameterType_LogDiagnostic;

  private static LogParameterTypeProxy[] swigValues;

  private static int swigNext;
  
  static void initDecodeTables() {
        LogParameterTypeProxy.decodeMultiplier = -3026045715559110327L;
        encodedChars = new char[]{
        };
  }

  static{
    // Must run first, because decodeString reads encodedChars and decodeMultiplier.
    initDecodeTables();
    // The slices follow one another, each start being the previous start plus its length: 20 plus
    // 28 gives 48, 48 plus 33 gives 81, and so on, until 230 plus 30 ends at 260.
    LogParameterType_LogDuration = new LogParameterTypeProxy(decodeString(20, '\0', 28).intern());
    LogParameterType_LogAntennaHeight = new LogParameterTypeProxy(decodeString(48, '\uA01E', 33).intern());
    LogParameterType_LogPointName = new LogParameterTypeProxy(decodeString(81, '\0', 29).intern());
    LogParameterType_LogPointCode = new LogParameterTypeProxy(decodeString(110, '\0', 29).intern());
    LogParameterType_LogInterval = new LogParameterTypeProxy(decodeString(139, '\uB44E', 28).intern());
    LogParameterType_LogStartTime = new LogParameterTypeProxy(decodeString(167, '\u837C', 29).intern());
    LogParameterType_LogFastStaticTime = new LogParameterTypeProxy(decodeString(196, '\0', 34).intern());
    LogParameterType_LogDiagnostic = new LogParameterTypeProxy(decodeString(230, '\0', 30).intern());

    // The order follows the constructor calls, so each constant's code equals its index.
    swigValues = new LogParameterTypeProxy[] {
        LogParameterType_LogDuration,
        LogParameterType_LogAntennaHeight,
        LogParameterType_LogPointName,
        LogParameterType_LogPointCode,
        LogParameterType_LogInterval,
        LogParameterType_LogStartTime,
        LogParameterType_LogFastStaticTime,
        LogParameterType_LogDiagnostic,
      };
    // Resets the counter once all constants exist.
    LogParameterTypeProxy.swigNext = 0;
  }
}
