/*
 * Defines a fixed set of three fill states, each a name paired with an integer code used across
 * the native interface. The static block sets the cipher keys, decodes each name with
 * decodeString, numbers the constants 0, 1, 2 through swigNext, and stores them in swigValues,
 * which swigToEnum searches to turn a code back into its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.TeaCipher;

public final class XFillStateProxy
{
  private final String swigName;

  private final int swigValue;

  static private char decodeKeyA;

  static private char decodeKeyB;

  static private char decodeKeyC;

  static private char decodeKeyE;

  private static int flowStateD;
  private static int flowStateI;
  private static XFillStateProxy[] swigValues;
  private static int swigNext;

   static public final XFillStateProxy XFillState_NotReady;
   static public final XFillStateProxy XFillState_Ready;
   static public final XFillStateProxy XFillState_Running;


  public final int swigValue() {
    return this.swigValue;
  }

  public final String toString() {
    return this.swigName;
  }

  /**
   * Tries the code as an array index first, which works while codes match positions (2 gives
   * XFillState_Running); otherwise it scans every entry, and an unmatched code throws
   * IllegalArgumentException.
   */
  public static XFillStateProxy swigToEnum(int swigValue) {
    if(swigValue<swigValues.length && swigValue>=0) {
      int counter = flowStateD + 55;
      XFillStateProxy.flowStateI = counter % 128;

      if (swigValues[swigValue].swigValue == swigValue)
      {
        return swigValues[swigValue];
      }
    }

    for(int index=0; index<swigValues.length; index++) {
      int counter = XFillStateProxy.flowStateI + 73;
      flowStateD = counter % 128;

      if (swigValues[index].swigValue == swigValue)
      {
        return swigValues[index];
      }
    }
    throw new IllegalArgumentException(decodeString("").intern() + String.valueOf(XFillStateProxy.class) +  decodeString("").intern() + swigValue);
  }

  /**
   * Takes the next code from swigNext and advances it, so the three calls in the static block
   * yield 0, 1 and 2.
   */
  private XFillStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private XFillStateProxy(String swigName, int swigV) {
    this.swigName = swigName;
    this.swigValue = swigV;
    swigNext = this.swigValue + 1;
  }

  /**
   * Reuses an existing constant's code; the next auto-numbered constant follows it.
   */
  private XFillStateProxy(String swigName, XFillStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Deciphers an obfuscated string two chars at a time; the first decoded char holds the length
  private static String decodeString(String encoded) {
    char[] source;
    if (encoded == null) {
      source = (char[])null;
    } else {
      int counter = flowStateD + 5;
      flowStateI = counter % 128;
      source = encoded.toCharArray();
    }
    char[] decoded = new char[source.length];
    char[] block = new char[2];
    int i = 0;
    // Each step reads two chars, so the input must have even length; blocks are deciphered with
    // the keys in the order B, C, E, A.
    while (true) {
      if (i >= source.length) {
        int length;
        length = decoded[0];
        return new String(decoded, 1, length);
      }
      block[0] = source[i];
      block[1] = source[i + 1];
      TeaCipher.decipherBlock(block, decodeKeyB, decodeKeyC, decodeKeyE, decodeKeyA);
      decoded[i] = block[0];
      decoded[i + 1] = block[1];
      i += 2;
    }
  }

  static {
    // The keys must be set before any decodeString call below.
    initTables();
    flowStateD = 0;
    flowStateI = 1;
    XFillState_NotReady = new XFillStateProxy(decodeString("").intern());
    XFillState_Ready = new XFillStateProxy(decodeString("").intern());
    XFillState_Running = new XFillStateProxy(decodeString("").intern());
    swigValues = new XFillStateProxy[]{XFillState_NotReady, XFillState_Ready, XFillState_Running};
    swigNext = 0;

  }



  static void initTables() {
    decodeKeyC=(char) 61605;
    decodeKeyE=(char) 55734;
    decodeKeyB=(char) 25314;
    decodeKeyA=(char) 61316;
  }
}
