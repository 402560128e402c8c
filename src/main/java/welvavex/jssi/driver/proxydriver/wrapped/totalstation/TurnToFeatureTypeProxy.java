/*
 * Defines three turn-to feature constants, each pairing a decoded name with an int that is
 * exchanged with native code. The static block sets the key chars first, because each name comes
 * from decodeString, which needs those keys. The one-argument constructor numbers the constants in
 * declaration order through swigNext: TTFT_Speed gets 0, TTFT_DualSpeed 1 and TTFT_ServoFocus 2.
 * swigToEnum turns such an int back into its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.TeaCipher;

public final class TurnToFeatureTypeProxy {
  // the keys must be set before the constants below are decoded
  static {
    initDecodeKeys();
  }

  public final static TurnToFeatureTypeProxy TTFT_Speed = new TurnToFeatureTypeProxy(decodeString("").intern());
  public final static TurnToFeatureTypeProxy TTFT_DualSpeed = new TurnToFeatureTypeProxy(decodeString("").intern());
  public final static TurnToFeatureTypeProxy TTFT_ServoFocus = new TurnToFeatureTypeProxy(decodeString("").intern());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index first, so 1 returns swigValues[1], TTFT_DualSpeed. If that misses,
   * it scans the whole array. Any value no constant holds, such as -1 or 3, throws
   * IllegalArgumentException naming the class and the value.
   */
  public static TurnToFeatureTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString("").intern() + TurnToFeatureTypeProxy.class + decodeString("").intern() + swigValue);
  }

  private TurnToFeatureTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * An explicit value moves the counter, so the next one-argument constant continues from
   * swigValue+1. The enum-argument form below copies another constant's value as an alias.
   */
  private TurnToFeatureTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TurnToFeatureTypeProxy(String swigName, TurnToFeatureTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Kept in swigValue order so the index fast path in swigToEnum hits.
   */
  private static TurnToFeatureTypeProxy[] swigValues = { TTFT_Speed, TTFT_DualSpeed, TTFT_ServoFocus };
  private static int swigNext = 0;

  /**
   * Local decode variables
   */
  private static char decodeKeyA;
  private static char decodeKeyB;
  private static char decodeKeyC;
  private static char decodeKeyE;

  private static int stateCounterA = 0;
  private static int stateCounterB = 1;

  /**
   * Decodes obfuscated strings
   */
  private static String decodeString(String value) {
    // A null value leaves temp null, so the next line throws NullPointerException.
    char temp[] = value != null ? value.toCharArray() : (char[]) (Object) value;
    char[] decodedChars = new char[temp.length];
    // deciphers two characters at a time
    char[] buffer = new char[2];
    // Reads temp[i + 1] on every step, so the input length must be even.
    for (int i = 0; i < temp.length; i = i + 2) {
      buffer[0] = temp[i];
      buffer[1] = temp[i + 1];
      // Each pair is deciphered as one block with the four key chars in the order A, E, B, C, and
      // the result is read back from buffer.
      TeaCipher.decipherBlock(buffer, decodeKeyA, decodeKeyE, decodeKeyB, decodeKeyC);
      decodedChars[i] = buffer[0];
      decodedChars[i + 1] = buffer[1];
    }
    // the length of the decoded value is stored as the first character
    char size = decodedChars[0];
    // return size number of characters
    return new String(decodedChars, 1,size);
  }

  /**
   * The key fields have no initializers, so class initialization does not overwrite these values
   * after the static block runs.
   */
  static void initDecodeKeys() {
    decodeKeyE = (char)32643;
    decodeKeyB = (char)30810;
    decodeKeyA = (char)58160;
    decodeKeyC = (char)43329;
  }
}
