/*
 * Holds three check-ID mode constants with codes 0 to 2 and names decoded at class load. The
 * static block fills the four cipher keys before the constants are built, because their names come
 * through decodeString. swigValue gives the int code sent to native calls, and swigToEnum maps a
 * code back to its constant, as Welvavex360CheckIdModeVector.get does.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.TeaCipher;

public final class Welvavex360CheckIdModeProxy {
  //for decryption
  private static char keyA;
  private static char keyB;
  private static char keyC;
  private static char keyD;
  private static int counterA = 0;
  private static int counterB = 1;
  
  static {
    Welvavex360CheckIdModeProxy.initKeys();
    counterA = 0;
    counterB = 1;
  }
  
  
  /**
   * @ignore
   */
  static void initKeys()
  {
    keyA = '\u9402';
    keyC = '\ua7e5';
    keyB = '\u51d7';
    keyD = '\ub82e';
  }
  
  
  /**
   * @ignore
   */
  static private String decodeString(String in) {
    // Deciphers the input two chars at a time. The first deciphered char gives the text length,
    // and that many chars after it form the result. For a 6-char input whose first deciphered char
    // is 3, the result is deciphered chars 1 to 3.
    char[] chars;
    if(in != null) {
      counterB = (counterA + 11) % 128;
      chars = in.toCharArray();
    }
    else
      chars = null;
    final char[] ret = new char[chars.length];
    char[] block = new char[2];

    // The input length must be even, or chars[i + 1] runs past the end of the array.
    for (int i = 0; i < chars.length; i+=2) {
      block[0] = chars[i];
      block[1] = chars[i+1];
      // The keys are passed in the order keyB, keyA, keyC, keyD, not in declaration order.
      TeaCipher.decipherBlock(block, keyB, keyA, keyC, keyD);
      ret[i] = block[0];
      ret[i+1] = block[1];
    }

      // the first decoded char holds the length of the text
      char length = ret[0];
      return new String(ret, 1, length);
  }

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Bounds are checked before the array is indexed, so negative or too-large codes go straight to
   * the scan. A code that no constant holds ends in IllegalArgumentException.
   */
  public static Welvavex360CheckIdModeProxy swigToEnum(int swigValue) {
    if(swigValue < Welvavex360CheckIdModeProxy.swigValues.length && swigValue >= 0)
    {
      // bookkeeping counters, they do not affect the result
      counterA = (counterB + 59) % 128;
      if(Welvavex360CheckIdModeProxy.swigValues[swigValue].swigValue == swigValue)
        return Welvavex360CheckIdModeProxy.swigValues[swigValue];
    }
    for(int i = 0; i < Welvavex360CheckIdModeProxy.swigValues.length; i++)
    {
      counterA = (counterB + 5) % 128;
      if(Welvavex360CheckIdModeProxy.swigValues[i].swigValue != swigValue)
        continue;
      counterB = (counterA + 21) % 128;
      return Welvavex360CheckIdModeProxy.swigValues[i];
    }

    throw new IllegalArgumentException((new StringBuilder()).append(decodeString("").intern()).append(Welvavex360CheckIdModeProxy.class).append(decodeString("").intern()).append(swigValue).toString());
  }

  /**
   * Each constant takes the next code, so TCID_Search is 0 and TCID_Always is 2.
   */
  private Welvavex360CheckIdModeProxy(String s) {
    swigName = s;
    swigValue = swigNext++;
  }

  private Welvavex360CheckIdModeProxy(String s, int i) {
    swigName = s;
    swigValue = i;
    swigNext = i+1;
  }

  private Welvavex360CheckIdModeProxy(String s, Welvavex360CheckIdModeProxy Welvavex360checkidmodeproxy) {
    swigName = s;
    swigValue = Welvavex360checkidmodeproxy.swigValue;
    swigNext = swigValue+1;
  }

  private final String swigName;
  private final int swigValue;
  public static final Welvavex360CheckIdModeProxy TCID_Search = new Welvavex360CheckIdModeProxy(decodeString("").intern());
  public static final Welvavex360CheckIdModeProxy TCID_SearchAndMeasure = new Welvavex360CheckIdModeProxy(decodeString("").intern());
  public static final Welvavex360CheckIdModeProxy TCID_Always = new Welvavex360CheckIdModeProxy(decodeString("").intern());
  private static Welvavex360CheckIdModeProxy[] swigValues = new Welvavex360CheckIdModeProxy[] {
    TCID_Search,
    TCID_SearchAndMeasure,
    TCID_Always,
  };
  /**
   * Runs after the constants are built and resets the counter to 0.
   */
  private static int swigNext = 0;

}
