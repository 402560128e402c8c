/*
 * Defines a closed set of frame-rate constants, each pairing a name with an integer fetched
 * through WelvavexSsiVisionJNI, and maps such integers back to constants. The static block sets
 * the key, each constant then builds its name with DecodeString, and only after all constants
 * exist does swigValues gather them for swigToEnum. The class is final and every constructor is
 * private, so no other instances exist.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.CharPermuter;

/**
 * The possible frame rates of a camera.
 */
public final class FrameRateProxy {
  private static long decodeKey;
  private static int flowState;
  private static int flowStep;

  // The key has to be set before the constants below decode their names.
  static {
    initDecodeKey();
    flowState = 0;
    flowStep = 1;
  }

  public final static FrameRateProxy FR_Fps05 = new FrameRateProxy(DecodeString("").intern(), WelvavexSsiVisionJNI.FR_Fps05_get());
  public final static FrameRateProxy FR_Fps10 = new FrameRateProxy(DecodeString("").intern(), WelvavexSsiVisionJNI.FR_Fps10_get());
  public final static FrameRateProxy FR_Fps15 = new FrameRateProxy(DecodeString("").intern(), WelvavexSsiVisionJNI.FR_Fps15_get());
  public final static FrameRateProxy FR_Fps20 = new FrameRateProxy(DecodeString("").intern(), WelvavexSsiVisionJNI.FR_Fps20_get());
  public final static FrameRateProxy FR_Fps25 = new FrameRateProxy(DecodeString("").intern(), WelvavexSsiVisionJNI.FR_Fps25_get());

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first and returns at once when the constant at that position
   * carries the same value; otherwise it scans every constant and throws IllegalArgumentException
   * if none matches.
   */
  public static FrameRateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(DecodeString("").intern() + FrameRateProxy.class + DecodeString("").intern() + swigValue);
  }

  private FrameRateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * The constants use this constructor; it moves swigNext past the given value, but the swigNext
   * initializer, which runs after all constants, sets it back to 0.
   */
  private FrameRateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private FrameRateProxy(String swigName, FrameRateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Declared after the constants, so by textual initialization order it receives them already
   * built; its order decides the indices tried by the fast path in swigToEnum.
   */
  private static FrameRateProxy[] swigValues = { FR_Fps05, FR_Fps10, FR_Fps15, FR_Fps20, FR_Fps25 };
  private static int swigNext = 0;

  /**
   * Decodes an obfuscated string literal; the first four decoded chars only serve as the XOR pad.
   */
  private static String DecodeString(String encoded) {
    char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
    // The permuted array must hold at least four chars, since the loop and the returned slice both
    // start at index 4.
    char[] decoded = CharPermuter.permute(decodeKey, encodedChars);
    for (int i = 4; i < decoded.length; i++)
      decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
    // The pad is dropped, so the result is four chars shorter than the permuted array.
    return new String(decoded, 4, decoded.length - 4);
  }

  static void initDecodeKey() {
    decodeKey = -8384467091611660953L;
  }
}
