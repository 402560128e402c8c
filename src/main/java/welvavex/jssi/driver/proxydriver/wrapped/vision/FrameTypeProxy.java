/*
 * Defines a closed set of frame-type constants and maps integers back to them. Unlike the
 * frame-rate constants, their values are not fetched natively: each uses the one-argument
 * constructor, which takes the next value of swigNext, so values follow declaration order. Names
 * come from DecodeString once the static block has set the shift, and swigValues then gathers the
 * constants for swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * Supported frame-types of a camera.
 */
public final class FrameTypeProxy {
  private static int decodeShift;
  private static int flowState;
  private static int flowStep;

  // The shift has to be set before the constants below decode their names.
  static {
    initDecodeShift();
    flowState = 0;
    flowStep = 1;
  }

  public final static FrameTypeProxy FT_Rectangular = new FrameTypeProxy(DecodeString(9, "", 14, false, 110).intern());
  public final static FrameTypeProxy FT_RectangularHorizontalComplementary = new FrameTypeProxy(DecodeString(7, "", 37, false, 114).intern());
  public final static FrameTypeProxy FT_Polygonal = new FrameTypeProxy(DecodeString(6, "", 12, true, 110).intern());
  public final static FrameTypeProxy FT_Full = new FrameTypeProxy(DecodeString(1, "", 7, false, 104).intern());
  public final static FrameTypeProxy FT_Ring = new FrameTypeProxy(DecodeString(2, "", 7, true, 103).intern());
  public final static FrameTypeProxy FT_Dome = new FrameTypeProxy(DecodeString(3, "", 7, true, 102).intern());

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Values equal positions in swigValues, so a known value returns from the first check; any value
   * outside 0 to 5 fails both checks and throws IllegalArgumentException.
   */
  public static FrameTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(DecodeString(7, "", 8, false, 97).intern() + FrameTypeProxy.class + DecodeString(2, "", 12, true, 101).intern() + swigValue);
  }

  /**
   * swigNext still holds its default 0 while the constants are built, so FT_Rectangular gets 0,
   * FT_RectangularHorizontalComplementary 1, and so on up to FT_Dome at 5.
   */
  private FrameTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private FrameTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private FrameTypeProxy(String swigName, FrameTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static FrameTypeProxy[] swigValues = { FT_Rectangular, FT_RectangularHorizontalComplementary, FT_Polygonal, FT_Full, FT_Ring, FT_Dome };
  /**
   * Runs after the constants and resets the counter to 0, once they have already taken 0 to 5.
   */
  private static int swigNext = 0;

  /**
   * Decodes an obfuscated string literal: shifts each char, then rotates left and optionally reverses the result.
   */
  private static String DecodeString(int rotateSeed, String encoded, int encodedLength, boolean reverseStr, int baseShift) {
    char[] encodedBytes = encoded != null ? encoded.toCharArray() : null;
    char[] clearBytes = new char[encodedLength];
    // encoded must hold at least encodedLength chars; each char moves by baseShift minus
    // decodeShift, with char arithmetic wrapping at 65536.
    for (int i = 0; i < encodedLength; i++) {
      clearBytes[i] = (char) (encodedBytes[i] + baseShift);
      clearBytes[i] -= decodeShift;
    }
    // Rotates left by rotateSeed, which must not exceed encodedLength: with length 5 and seed 2,
    // "abcde" becomes "cdeab", as chars 2 to 4 move to the front and chars 0 and 1 to the end. The
    // regionBegin copy is needed because both arraycopy calls must read the unrotated text.
    if (rotateSeed > 0) {
      char[] regionBegin = new char[encodedLength];
      System.arraycopy(clearBytes, 0, regionBegin, 0, encodedLength);
      System.arraycopy(regionBegin, 0, clearBytes, encodedLength - rotateSeed, rotateSeed);
      System.arraycopy(regionBegin, rotateSeed, clearBytes, 0, encodedLength - rotateSeed);
    }
    char[] reversedText = clearBytes;
    // Reversal runs last, on the rotated text, into a new array.
    if (reverseStr) {
      reversedText = new char[encodedLength];
      for (int totalCharacterCount = 0; totalCharacterCount < encodedLength; totalCharacterCount++) {
        reversedText[totalCharacterCount] = clearBytes[(encodedLength - totalCharacterCount - 1)];
      }
    }
    return new String(reversedText);
  }

  static void initDecodeShift() {
    decodeShift = 11;
  }
}
