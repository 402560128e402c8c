/*
 * Defines four session states in an enum-like class, each pairing a display name with an int code
 * read from the native layer at class load. The static block builds names with decodeText and
 * codes with the native getters, so codes need not equal array positions. swigToEnum maps native
 * codes back to constants, and swigValue gives the code to send.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SessionStateProxy {
  private static int xorKey;
  private static int stateIndex;
  private static int stateCounter;

  public final static SessionStateProxy SessionState_Undefined;
  public final static SessionStateProxy SessionState_Waiting;
  public final static SessionStateProxy SessionState_Active;
  public final static SessionStateProxy SessionState_Ready;
  private static SessionStateProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    initConstants();
    stateIndex = 0;
    stateCounter = 1;
    SessionState_Undefined = new SessionStateProxy(decodeText(5, "", 22, true, 147).intern(), WelvavexSsiGnssJNI.SessionState_Undefined_get());
    SessionState_Waiting = new SessionStateProxy(decodeText(12, "", 20, true, 148).intern(), WelvavexSsiGnssJNI.SessionState_Waiting_get());
    SessionState_Active = new SessionStateProxy(decodeText(15, "", 19, false, 147).intern(), WelvavexSsiGnssJNI.SessionState_Active_get());
    SessionState_Ready = new SessionStateProxy(decodeText(17, "", 18, true, 147).intern(), WelvavexSsiGnssJNI.SessionState_Ready_get());
    swigValues = new SessionStateProxy[] { SessionState_Undefined, SessionState_Waiting, SessionState_Active, SessionState_Ready };
    swigNext = 0;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  public final String toString() {
    return this.swigName;
  }

  /**
   * Checks the array slot equal to the code first and falls back to a linear scan. This matters
   * here because native codes may not line up with positions: if Waiting had code 5, the slot
   * check would fail and the scan would still find it. An unmatched code throws
   * IllegalArgumentException.
   */
  public static SessionStateProxy swigToEnum(final int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0) {
      stateCounter = (stateIndex + 117) % 128;
      if (swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeText(4, "", 8, false, 131).intern() + SessionStateProxy.class + decodeText(4, "", 12, false, 135).intern() + swigValue);
  }

  private SessionStateProxy(final String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SessionStateProxy(final String swigName, final int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SessionStateProxy(final String swigName, final SessionStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an obfuscated string: shifts each character, then optionally rotates and reverses the result.
  private static String decodeText(final int rot, final String logMsg, int xorMask, boolean xorTest, final int prefixChar) {
    char[] source = null;
    if (logMsg != null) {
      stateIndex = (stateCounter + 107) % 128;
      source = logMsg.toCharArray();
    }

    // xorMask is the output length. Each output char is the source char plus prefixChar minus
    // xorKey, so with prefixChar 147 and xorKey 45 every char rises by 102.
    char[] decoded = new char[xorMask];
    for (int i = 0; i < xorMask; i++) {
      stateCounter = (stateIndex + 71) % 128;
      decoded[i] = (char) (source[i] + prefixChar);
      decoded[i] -= xorKey;
    }

    // A positive rot rotates left by rot places: for length 5 and rot 2, abcde becomes cdeab,
    // since the first rot chars move to the end.
    if (rot > 0) {
      char[] copy = new char[xorMask];
      System.arraycopy(decoded, 0, copy, 0, xorMask);
      System.arraycopy(copy, 0, decoded, xorMask - rot, rot);
      System.arraycopy(copy, rot, decoded, 0, xorMask - rot);
    }

    char[] result;
    // When xorTest is true the rotated text is also reversed, so cdeab becomes baedc.
    if (xorTest) {
      result = new char[xorMask];
      for (int i = 0; i < xorMask; i++) {
        stateCounter = (stateIndex + 11) % 128;
        result[i] = decoded[xorMask - i - 1];
      }
    } else {
      result = decoded;
    }

    return new String(result);
  }

  static void initConstants() {
    xorKey = 45;
  }
}
